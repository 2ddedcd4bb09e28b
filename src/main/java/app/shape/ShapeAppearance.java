package app.shape;

import com.bumptech.glide.d_2;

/**
 * The four corners of a shape: each one's size and how it is cut. Index 0 is the top right
 * corner, going clockwise.
 */
public class ShapeAppearance {
    public CornerTreatment cornerAt0;
    public CornerTreatment cornerAt1;
    public CornerTreatment cornerAt2;
    public CornerTreatment cornerAt3;
    public d_2 edgeAt0;
    public d_2 edgeAt1;
    public d_2 edgeAt2;
    public d_2 edgeAt3;
}
