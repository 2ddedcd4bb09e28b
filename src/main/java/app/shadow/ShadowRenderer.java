package app.shadow;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the pieces of a shape's shadow in one flat colour, as far out as the elevation.
 */
public class ShadowRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowRenderer(int color) {
        paint.setColor(color);
    }

    /**
     * The shadow of a line from (0, 0) to (length, 0) in the matrix's frame, on its -y side.
     */
    public void drawEdgeShadow(Canvas canvas, Matrix matrix, float length, int elevation) {
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(0, -elevation, length, 0, paint);
        canvas.restore();
    }

    /**
     * The shadow around the point (x, y) in the matrix's frame: a wedge from startAngle turning
     * by sweep degrees.
     */
    public void drawCornerShadow(Canvas canvas, Matrix matrix, float x, float y, int elevation,
            float startAngle, float sweep) {
        canvas.save();
        canvas.concat(matrix);
        RectF oval = new RectF(x - elevation, y - elevation, x + elevation, y + elevation);
        canvas.drawArc(oval, startAngle, sweep, true, paint);
        canvas.restore();
    }
}
