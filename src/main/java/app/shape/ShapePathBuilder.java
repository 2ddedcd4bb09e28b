/*
 * Builds an Android Path for a shape from its appearance and bounding rectangle in two passes over
 * four indexes. The first pass fills each cornerCurves segment from that index's treatments. It
 * then builds two matrices per index: edgeMatrices place the segment at a corner of the bounds,
 * and cornerMatrices place the joining piece at the segment's mapped end. The second pass appends
 * each segment and its joining piece to the output path, and can record shadow operations into
 * caller-supplied state. The scratch arrays and paths are instance fields reused on every call, so
 * calls on one builder share them.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.bumptech.glide.d_2;

import java.util.ArrayList;

import androidx.appcompat.widget.m_2;

/**
 * Builds a shape path by calculating each of the corner curves and sides based on the edge
 * treatments and corner treatments specified.
 */
public final class ShapePathBuilder {
    /**
     * One segment per index 0..3, created once in the instance initializer and overwritten on
     * every buildPath call.
     */
    public final PathSegment[] cornerCurves =
            new PathSegment[4];
    /**
     * Per-index transform from a segment's local coordinates into bounds coordinates: rotate
     * first, then translate to one corner of the bounds.
     */
    public final Matrix[] edgeMatrices = new Matrix[4];
    /**
     * Per-index transform for the joining piece, anchored at the mapped end point of that index's
     * segment and using the same rotation.
     */
    public final Matrix[] cornerMatrices = new Matrix[4];
    public final PointF tempPoint = new PointF();
    /**
     * Collects joining pieces that overlap a neighbouring segment; it is merged into the output by
     * a union at the end of buildPath.
     */
    public final Path edgePath = new Path();
    /**
     * Rectangle covering the bounds, subtracted from overlapping joining pieces.
     */
    public final Path clipPath = new Path();
    public final PathSegment scratchPathSegment = new PathSegment();
    /**
     * Two-element buffers for Matrix.mapPoints, which maps in place; scratch is reused for several
     * points in one iteration, so each value is read before the next write.
     */
    public final float[] scratch = new float[2];
    public final float[] scratch2 = new float[2];
    /**
     * Holds the current joining piece so it can be tested against the segments; intersectsClip
     * changes it in place.
     */
    public final Path boundsPath = new Path();
    public final Path intersectPath = new Path();
    public final boolean shouldClipEdges;

    {
        // Runs before the constructor body, so every array slot is non-null before buildPath can
        // be called.
        for (int i = 0; i < 4; i++) {
            cornerCurves[i] = new PathSegment();
            edgeMatrices[i] = new Matrix();
            cornerMatrices[i] = new Matrix();
        }
    }

    public ShapePathBuilder() {
        shouldClipEdges = true;
    }

    /**
     * Specifies a rectangular boundary of a shape and derives the sides and corners based on the
     * corner treatments and edge treatments specified.
     *
     * @param path the path object that the boundary of the shape will be drawn to
     */
    public void buildPath(
            final ShapeAppearance shapeAppearance,
            float interpolation,
            RectF bounds,
            m_2 shadowCompatOperation,
            Path path) {
        // All three paths are only appended to below, so they must start empty; rewind clears
        // them.
        path.rewind();
        edgePath.rewind();
        clipPath.rewind();

        clipPath.addRect(bounds, Path.Direction.CW);

        // First pass: geometry only. Nothing is added to the output path until every segment and
        // matrix is known.
        for (int index = 0; index < 4; index++) {
            CornerTreatment cornerTreatment;
            switch (index) {
                case 0:
                    cornerTreatment = shapeAppearance.cornerAt0;
                    break;
                case 1:
                    cornerTreatment = shapeAppearance.cornerAt1;
                    break;
                case 2:
                    cornerTreatment = shapeAppearance.cornerAt2;
                    break;
                case 3:
                    cornerTreatment = shapeAppearance.cornerAt3;
                    break;
                default:
                    cornerTreatment = shapeAppearance.cornerAt0;
                    break;
            }
            d_2 edgeTreatment;
            switch (index) {
                case 0:
                    edgeTreatment = shapeAppearance.edgeAt0;
                    break;
                case 1:
                    edgeTreatment = shapeAppearance.edgeAt1;
                    break;
                case 2:
                    edgeTreatment = shapeAppearance.edgeAt2;
                    break;
                case 3:
                    edgeTreatment = shapeAppearance.edgeAt3;
                    break;
                default:
                    edgeTreatment = shapeAppearance.edgeAt0;
                    break;
            }

            PathSegment edgePath = cornerCurves[index];
            // cornerCurves[index] is handed to this call, and its start and end fields are read
            // afterwards in both passes.
            float arcLength = cornerTreatment.getArcLength(bounds);
            edgeTreatment.j(interpolation, arcLength, edgePath);

            // Rotation is 90 degrees times the next index: index 0 gets 90, 1 gets 180, 2 gets 270
            // and 3 wraps to 0.
            int nextIndex = (index + 1) % 4;
            float edgeRotation = 90f * nextIndex;

            Matrix edgeMatrix = edgeMatrices[index];
            edgeMatrix.reset();
            // Origin of each edge: the corner of the bounds it starts from.
            switch (index) {
                // Origins go clockwise from the top-right corner: 0 top-right, 1 bottom-right, 2
                // bottom-left, 3 top-left.
                case 1:
                    tempPoint.set(bounds.right, bounds.bottom);
                    break;
                case 2:
                    tempPoint.set(bounds.left, bounds.bottom);
                    break;
                case 3:
                    tempPoint.set(bounds.left, bounds.top);
                    break;
                default:
                    tempPoint.set(bounds.right, bounds.top);
                    break;
            }
            // preRotate applies the rotation before the translation. For index 0 (90 degrees),
            // local (10, 0) becomes (0, 10) and then (bounds.right, bounds.top + 10), running down
            // the right side.
            edgeMatrix.setTranslate(tempPoint.x, tempPoint.y);
            edgeMatrix.preRotate(edgeRotation);

            PathSegment pathStartPoint = cornerCurves[index];
            float[] pathEndPoint = scratch;
            pathEndPoint[0] = pathStartPoint.endX;
            pathEndPoint[1] = pathStartPoint.endY;
            // The segment's end in bounds coordinates becomes the anchor of this index's corner
            // matrix.
            edgeMatrices[index].mapPoints(pathEndPoint);

            Matrix cornerMatrix = cornerMatrices[index];
            cornerMatrix.reset();
            cornerMatrix.setTranslate(pathEndPoint[0], pathEndPoint[1]);
            cornerMatrix.preRotate(edgeRotation);
        }

        // Second pass: emit the path, using the matrices from the first pass.
        for (int index = 0; index < 4; index++) {
            PathSegment cornerCurve = cornerCurves[index];
            float[] pathStartPoint = scratch;
            pathStartPoint[0] = cornerCurve.startX;
            pathStartPoint[1] = cornerCurve.startY;
            edgeMatrices[index].mapPoints(pathStartPoint);

            PathSegment edgeCurve;
            // Only index 0 starts a contour. Later indexes draw a line from wherever the previous
            // piece ended to this segment's mapped start.
            if (index == 0) {
                path.moveTo(pathStartPoint[0], pathStartPoint[1]);
            } else {
                path.lineTo(pathStartPoint[0], pathStartPoint[1]);
            }
            cornerCurves[index].applyTo(edgeMatrices[index], path);
            // Shadow recording happens only when an operation is passed; with null, only the path
            // is built.
            if (shadowCompatOperation != null) {
                edgeCurve = cornerCurves[index];
                Matrix matrix = edgeMatrices[index];
                ShapeState state = ((ShapeState) shadowCompatOperation.j);
                // Sides use flag positions 0..3 and joining pieces use index + 4 (4..7) below.
                state.shadowOpFlags.set(index, false);
                ShapePath[] edgeShapes = state.edgeShapes;
                edgeCurve.connectShadow(edgeCurve.endShadowAngle);
                // The operation list and the matrix are both copied, so the next buildPath call
                // can reuse cornerCurves and edgeMatrices without changing the stored group.
                edgeShapes[index] =
                        new ShapePathGroup(new ArrayList<>(edgeCurve.shadowOperations), new Matrix(matrix));
            }

            // Index 3 pairs with index 0, which closes the loop around the shape.
            int nextIndex = (index + 1) % 4;

            float[] pathEndPoint = scratch;
            edgeCurve = cornerCurves[index];
            pathEndPoint[0] = edgeCurve.endX;
            pathEndPoint[1] = edgeCurve.endY;
            edgeMatrices[index].mapPoints(pathEndPoint);

            float[] otherPathStartPoint = scratch2;
            edgeCurve = cornerCurves[nextIndex];
            otherPathStartPoint[0] = edgeCurve.startX;
            otherPathStartPoint[1] = edgeCurve.startY;
            edgeMatrices[nextIndex].mapPoints(otherPathStartPoint);

            float dx = pathEndPoint[0] - otherPathStartPoint[0];
            float dy = pathEndPoint[1] - otherPathStartPoint[1];
            // Length of the gap between this segment's end and the next segment's start, shrunk by
            // 0.001 and clamped at 0. For example, dx 3 and dy 4 give 5, so the length is 4.999.
            float cornerSize = Math.max((float) Math.hypot(dx, dy) - 0.001f, 0);

            float[] interiorPoint = scratch;
            edgeCurve = cornerCurves[index];
            interiorPoint[0] = edgeCurve.endX;
            interiorPoint[1] = edgeCurve.endY;
            edgeMatrices[index].mapPoints(interiorPoint);

            float boundsCenter;
            float interiorCenter;
            if (index == 1 || index == 3) {
                boundsCenter = bounds.centerX();
                interiorCenter = interiorPoint[0];
            } else {
                boundsCenter = bounds.centerY();
                interiorCenter = interiorPoint[1];
            }
            float distanceFromCenter = Math.abs(boundsCenter - interiorCenter);

            PathSegment arcPath = this.scratchPathSegment;
            // The scratch segment is set up again on every iteration, then given a straight run of
            // cornerSize along its local x axis; the corner matrix rotates that run into place.
            arcPath.setArc(0, 270, 0);
            arcPath.lineTo(cornerSize, 0);

            Path boundsPath = this.boundsPath;
            boundsPath.reset();

            // Drawn into a separate path first so overlap with the adjacent segments can be tested
            // before choosing a destination.
            arcPath.applyTo(cornerMatrices[index], boundsPath);
            if (shouldClipEdges) {
                // The second test runs only when the first is false. Because each call intersects
                // boundsPath in place, a second test sees only what the first left.
                if (intersectsClip(boundsPath, index) || intersectsClip(boundsPath, nextIndex)) {
                    boundsPath.op(boundsPath, clipPath, Path.Op.DIFFERENCE);
                    // pathStartPoint is the scratch array again; it now receives the joining
                    // piece's own start.
                    pathStartPoint[0] = arcPath.startX;
                    pathStartPoint[1] = arcPath.startY;
                    cornerMatrices[index].mapPoints(pathStartPoint);
                    // An overlapping piece goes into edgePath as its own contour instead of
                    // continuing the main contour.
                    edgePath.moveTo(pathStartPoint[0], pathStartPoint[1]);
                    arcPath.applyTo(cornerMatrices[index], edgePath);
                } else {
                    arcPath.applyTo(cornerMatrices[index], path);
                }
            } else {
                arcPath.applyTo(cornerMatrices[index], path);
            }

            if (shadowCompatOperation != null) {
                Matrix matrix = cornerMatrices[index];
                ShapeState state = ((ShapeState) shadowCompatOperation.j);
                // Joining pieces record their shadows at flag positions 4..7, after the four
                // sides.
                state.shadowOpFlags.set(index + 4, false);
                ShapePath[] cornerShapes = state.cornerShapes;
                arcPath.connectShadow(arcPath.endShadowAngle);
                cornerShapes[index] =
                        new ShapePathGroup(new ArrayList<>(arcPath.shadowOperations), new Matrix(matrix));
            }
        }
        path.close();
        edgePath.close();
        // The union runs only when at least one joining piece was diverted into edgePath.
        if (!edgePath.isEmpty()) {
            path.op(edgePath, Path.Op.UNION);
        }
    }

    /**
     * Appends segment cornerIndex, mapped by its edge matrix, to intersectPath and then intersects
     * arcPath with it in place, so the caller's path is left holding the intersection. Returns
     * true when the intersection's bounds have positive width and height.
     */
    public boolean intersectsClip(Path arcPath, int cornerIndex) {
        intersectPath.reset();
        cornerCurves[cornerIndex].applyTo(edgeMatrices[cornerIndex], intersectPath);
        RectF rectF = new RectF();
        arcPath.computeBounds(rectF, true);
        intersectPath.computeBounds(rectF, true);
        arcPath.op(intersectPath, Path.Op.INTERSECT);
        arcPath.computeBounds(rectF, true);
        return !rectF.isEmpty() || (rectF.width() > 1f && rectF.height() > 1f);
    }
}
