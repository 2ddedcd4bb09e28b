/*
 * Bundles a list of shape paths with a single matrix so they can be stored as one ShapePath.
 * Drawing hands the stored matrix to every child and ignores the matrix the caller passes in.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

import app.shadow.ShadowRenderer;

public final class ShapePathGroup extends ShapePath {
    public final List<ShapePath> children;
    public final Matrix matrix;

    public ShapePathGroup(ArrayList<ShapePath> pathList, Matrix matrix) {
        super();

        this.children = pathList;
        this.matrix = matrix;
    }

    @Override
    public void draw(
            Matrix currentMatrix, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas) {
        for (ShapePath child : children) {
            child.draw(matrix, shadowRenderer, shadowElevation, canvas);
        }
    }
}
