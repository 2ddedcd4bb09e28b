/*
 * Launches the app from its splash screen against a local GameServer and saves one rendered frame
 * of the game as a PNG. The fruits.server property makes ServerClient send every request to that
 * server. The splash is driven until it starts its next activity, and MainActivity is built from
 * that intent. After a short wait the SurfaceHost bitmap is written out, and then both game loops
 * and the server are stopped.
 */
package ru.bp.fruits;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;

import gameserver.GameServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ru.bp.fruits.game.SurfaceHost;
import ru.bp.fruits.ui.MainActivity;
import ru.bp.fruits.ui.SplashActivity;

/**
 * The README's start: the launcher under Robolectric with the game-server stand-in, through to
 * MainActivity, whose game view is drawn into target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SurfaceHost.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        System.setProperty("fruits.server", server.origin());
        // DeviceId reads this value, so the server receives new-player as the device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "new-player");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls for up to 200 × 25 ms, five seconds, idling the main looper on each pass so that
        // work the splash posted gets run.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opened nothing", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        SurfaceHost host = SurfaceHost.show(main.gameView);
        assertTrue("the game did not load", main.gameView._running);
        // Half a second gives the draw loop time to render into host's bitmap before it is saved.
        Thread.sleep(500);

        String file = "target/start.png";
        synchronized (host) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                host.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("MainActivity shows the game with " + main.gameView.gameState.coins
                + " coins: " + file);
        main.gameView._running = false;
        main.gameThread.running = false;
        server.stop();
    }
}
