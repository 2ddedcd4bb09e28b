package app.shape;

import android.graphics.RectF;

/**
 * A corner's size, the same for any bounds.
 */
public class CornerTreatment {
    public final float size;

    public CornerTreatment(float size) {
        this.size = size;
    }

    public float getArcLength(RectF bounds) {
        return size;
    }
}
