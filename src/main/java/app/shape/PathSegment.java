package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import app.shadow.ShadowRenderer;

/**
 * A piece of outline in its own frame: a start point and the lines that follow it, with the
 * shadow of each line and of the turns between them. A shadow angle is the direction the shadow
 * falls in, in degrees as Canvas arcs measure them (270 is up, the outside of a line drawn along
 * x).
 */
public class PathSegment {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float endShadowAngle;
    public final List<ShapePath> shadowOperations = new ArrayList<>();
    private final List<float[]> points = new ArrayList<>();
    private float shadowAngle;

    /**
     * Starts again at (0, startY), with the shadow falling at shadowAngle and turning by
     * shadowSweep by the end.
     */
    public void setArc(float startY, float shadowAngle, float shadowSweep) {
        startX = 0;
        this.startY = startY;
        endX = 0;
        endY = startY;
        this.shadowAngle = shadowAngle;
        endShadowAngle = (shadowAngle + shadowSweep) % 360;
        points.clear();
        shadowOperations.clear();
    }

    public void lineTo(float x, float y) {
        float lineAngle = (float) Math.toDegrees(Math.atan2(y - endY, x - endX));
        connectShadow(((lineAngle + 270) % 360 + 360) % 360);
        shadowOperations.add(new LineShadow(endX, endY, x, y, lineAngle));
        points.add(new float[] {x, y});
        endX = x;
        endY = y;
    }

    public void applyTo(Matrix matrix, Path path) {
        float[] point = new float[2];
        for (float[] p : points) {
            point[0] = p[0];
            point[1] = p[1];
            matrix.mapPoints(point);
            path.lineTo(point[0], point[1]);
        }
    }

    /**
     * Turns the shadow at the end point from the current angle clockwise up to angle. A turn of
     * more than 180 degrees is an inner corner, which casts no shadow of its own.
     */
    public void connectShadow(float angle) {
        float sweep = ((angle - shadowAngle) % 360 + 360) % 360;
        if (sweep > 0 && sweep <= 180) {
            shadowOperations.add(new CornerShadow(endX, endY, shadowAngle, sweep));
        }
        shadowAngle = angle;
    }

    private static final class LineShadow extends ShapePath {
        private final float x;
        private final float y;
        private final float length;
        private final float angle;

        LineShadow(float x, float y, float toX, float toY, float angle) {
            this.x = x;
            this.y = y;
            this.length = (float) Math.hypot(toX - x, toY - y);
            this.angle = angle;
        }

        @Override
        public void draw(
                Matrix matrix, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas) {
            Matrix lineMatrix = new Matrix(matrix);
            lineMatrix.preTranslate(x, y);
            lineMatrix.preRotate(angle);
            shadowRenderer.drawEdgeShadow(canvas, lineMatrix, length, shadowElevation);
        }
    }

    private static final class CornerShadow extends ShapePath {
        private final float x;
        private final float y;
        private final float startAngle;
        private final float sweep;

        CornerShadow(float x, float y, float startAngle, float sweep) {
            this.x = x;
            this.y = y;
            this.startAngle = startAngle;
            this.sweep = sweep;
        }

        @Override
        public void draw(
                Matrix matrix, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas) {
            shadowRenderer.drawCornerShadow(
                    canvas, matrix, x, y, shadowElevation, startAngle, sweep);
        }
    }
}
