package app.shape;

import java.util.BitSet;

/**
 * The shadow pieces of a built shape. edgeShapes holds those of the four corner pieces (index 0
 * the top right one, going clockwise) and cornerShapes those of the sides that follow them. Flags
 * 0..3 stand for edgeShapes and 4..7 for cornerShapes; a set flag means the piece needs building.
 */
public class ShapeState {
    public final BitSet shadowOpFlags = new BitSet(8);
    public final ShapePath[] edgeShapes = new ShapePath[4];
    public final ShapePath[] cornerShapes = new ShapePath[4];
}
