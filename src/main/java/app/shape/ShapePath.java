package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import app.shadow.ShadowRenderer;

/**
 * A piece of a shape's shadow, drawn with the matrix that places it on the canvas.
 */
public abstract class ShapePath {
    public abstract void draw(
            Matrix matrix, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas);
}
