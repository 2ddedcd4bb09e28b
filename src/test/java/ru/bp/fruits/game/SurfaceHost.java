/*
 * Replaces SurfaceView under Robolectric with a shadow that is also its own SurfaceHolder, so the
 * callbacks a view registers through getHolder land in this shadow's list. show calls
 * surfaceChanged on each of them with a 1080×1920 RGBA_8888 frame, then polls the GameView's
 * _running flag. Every lockCanvas wraps the one shared bitmap and unlockCanvasAndPost does
 * nothing, so whatever the view draws stays in bitmap for a test to inspect.
 */
package ru.bp.fruits.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's part under Robolectric: a surface with a real frame and a bitmap canvas, whose
 * creation is reported to the view's registered callbacks as a device would.
 */
@Implements(SurfaceView.class)
public class SurfaceHost extends ShadowSurfaceView implements SurfaceHolder {

    /**
     * Same 1080×1920 size as getSurfaceFrame and the surfaceChanged call, so drawing sized from
     * either fills the bitmap exactly.
     */
    public final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    private final List<Callback> callbacks = new ArrayList<>();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return this;
    }

    /** Gives the view its surface and waits (bounded) until its loading thread is running. */
    public static SurfaceHost show(GameView view) throws InterruptedException {
        SurfaceHost host = Shadow.extract(view);
        for (Callback callback : host.callbacks) {
            callback.surfaceChanged(host, PixelFormat.RGBA_8888, 1080, 1920);
        }
        // Gives up after 200 polls of 25 ms, about 5 s, and returns the host even if the thread
        // never started, so a caller that needs it running has to check _running itself.
        for (int i = 0; i < 200 && !view._running; i++) Thread.sleep(25);
        return host;
    }

    @Override public void addCallback(Callback callback) { callbacks.add(callback); }
    @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) {}
    @Override public void setFixedSize(int width, int height) {}
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}
    @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) {}
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 1080, 1920); }
    @Override public Surface getSurface() { return null; }
}
