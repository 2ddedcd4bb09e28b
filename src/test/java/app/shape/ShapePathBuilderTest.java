/*
 * Checks ShapePathBuilder.buildPath through the Region its path fills. Sharp corners give the
 * plain rectangle, and a custom edge on corner 0 cuts just that corner. A ShapeState with all
 * flags set comes back with every shadow slot filled and its flags cleared, and those shadows are
 * drawn only a set distance outside the shape.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.appcompat.widget.m_2;

import com.bumptech.glide.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.shadow.ShadowRenderer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapePathBuilderTest {

    private static ShapeAppearance sharp() {
        ShapeAppearance shape = new ShapeAppearance();
        // One CornerTreatment of size 20 and one d_2 instance are each shared by all four slots.
        shape.cornerAt0 = shape.cornerAt1 = shape.cornerAt2 = shape.cornerAt3 = new CornerTreatment(20);
        shape.edgeAt0 = shape.edgeAt1 = shape.edgeAt2 = shape.edgeAt3 = new d_2();
        return shape;
    }

    private static Region build(ShapeAppearance shape, RectF bounds, m_2 shadow) {
        Path path = new Path();
        new ShapePathBuilder().buildPath(shape, 1f, bounds, shadow, path);
        Region region = new Region();
        // setPath needs a clip; the 300 by 300 box holds every bounds used here, so nothing is cut
        // off.
        region.setPath(path, new Region(0, 0, 300, 300));
        return region;
    }

    @Test
    public void sharpCornersGiveTheRectangle() {
        Region region = build(sharp(), new RectF(10, 20, 110, 70), null);

        assertTrue(region.isRect());
        assertEquals(new Rect(10, 20, 110, 70), region.getBounds());
    }

    @Test
    public void callersCutCornerIsCut() {
        ShapeAppearance shape = sharp();
        shape.edgeAt0 = new d_2() {
            @Override
            public void j(float interpolation, float size, PathSegment segment) {
                // With s = size * interpolation, the segment runs from (0, s) to (s, 0), a
                // straight cut across the corner. The assertions below expect s = 20, the
                // CornerTreatment size.
                segment.setArc(size * interpolation, 180, 90);
                segment.lineTo(size * interpolation, 0);
            }
        };

        Region region = build(shape, new RectF(0, 0, 100, 100), null);

        // The top right corner is cut from (80, 0) to (100, 20); the others stay sharp.
        assertFalse(region.contains(95, 5));
        assertTrue(region.contains(85, 10));
        assertTrue(region.contains(1, 1));
        assertTrue(region.contains(98, 98));
    }

    @Test
    public void shadowStateIsFilledAndDrawsAroundTheShape() {
        ShapeState state = new ShapeState();
        state.shadowOpFlags.set(0, 8);
        m_2 shadow = new m_2();
        shadow.j = state;

        build(sharp(), new RectF(50, 50, 150, 150), shadow);

        // An empty BitSet shows that the build cleared all eight flags.
        assertTrue(state.shadowOpFlags.isEmpty());
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ShadowRenderer renderer = new ShadowRenderer(Color.BLACK);
        for (int i = 0; i < 4; i++) {
            assertNotNull(state.edgeShapes[i]);
            state.edgeShapes[i].draw(new Matrix(), renderer, 5, canvas);
            state.cornerShapes[i].draw(new Matrix(), renderer, 5, canvas);
        }
        // Shadow just outside each side and the top left corner, none inside or further out.
        for (int[] p : new int[][] {{100, 47}, {152, 100}, {100, 152}, {47, 100}, {47, 47}}) {
            // With elevation 5, the probes sit 3 pixels outside sides at 50 and 150. (47, 47) is
            // about 4.2 from the corner, inside its 5-pixel arc, while (100, 40) is 10 out.
            assertNotEquals(0, Color.alpha(bitmap.getPixel(p[0], p[1])));
        }
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 100)));
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 40)));
    }
}
