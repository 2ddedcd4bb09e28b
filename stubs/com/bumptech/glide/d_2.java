// Stand-in for the material library's corner treatment: writes one corner of a shape's outline.
package com.bumptech.glide;

import app.shape.PathSegment;

public class d_2 {

    /**
     * Writes the corner into the segment, in a frame where the corner sits at (0, 0), the outline
     * arriving along x = 0 from +y and leaving along y = 0 towards +x. This one is a sharp
     * corner: a single point whose shadow turns from left to up.
     */
    public void j(float interpolation, float size, PathSegment segment) {
        segment.setArc(0, 180, 90);
    }
}
