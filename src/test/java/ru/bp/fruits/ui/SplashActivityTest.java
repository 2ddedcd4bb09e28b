/*
 * Drives SplashActivity under Robolectric and checks what its first and later launches leave
 * behind. Each test seeds the MY_PREFS flags firstOpen and enumeratorAds, fixes ANDROID_ID, and
 * may point the fruits.server property at an in-process GameServer or at a closed port. It then
 * launches the splash, waits for MainActivity to be started, and reads the saved coins back
 * through a fresh GameState. tearDown stops the server and clears the property and the static
 * ad-failure flag, so nothing carries into the next test.
 */
package ru.bp.fruits.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.slots.GameState;

import gameserver.GameServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private SharedPreferences prefs;
    private GameServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Matches the id the second test registers on the server, so that test's player is found
        // as known.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("fruits.server");
        // The static flag outlives the test; resetting it here keeps a test that set it but never
        // loaded an ad from failing the next test's load.
        c3.a_2.failNextLoad = false;
    }

    /** Launches the splash and waits (bounded) for the activity it starts; asserts it is MainActivity. */
    private void launchOpensMain() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Up to 100 rounds of 50 ms, about 5 s; each round idles the main looper because the
        // stubbed ad load posts its answer there.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("nothing started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private int coins() {
        // A new GameState loads what the splash saved, so the count reflects storage rather than
        // any in-memory object.
        GameState state = new GameState(app, null);
        state.load();
        return state.coins;
    }

    private void useServer() {
        server = GameServer.start();
        System.setProperty("fruits.server", server.origin());
    }

    @Test
    public void firstLaunchRegistersNewPlayerWithStartingCoins() throws Exception {
        useServer();
        launchOpensMain();
        // The server answers success 0 for an unknown id, so 100 is the starting balance the app
        // gives a newly registered player.
        assertEquals(100, coins());
        assertFalse(prefs.getBoolean("firstOpen", true));
        // The launch counter goes from 0 to 1 on this launch.
        assertEquals(1, prefs.getInt("enumeratorAds", 0));
    }

    @Test
    public void firstLaunchTakesKnownPlayersLargerServerBalance() throws Exception {
        useServer();
        server.addPlayer("device-1", "Ann", 500);
        GameState local = new GameState(app, null);
        local.load();
        // The local balance is raised by 50 before launch, so it would reach 500 only by taking
        // the server's value.
        local.addCoins(50);
        launchOpensMain();
        assertEquals("raised to the server's balance, not added to it", 500, coins());
        assertFalse(prefs.getBoolean("firstOpen", true));
    }

    @Test
    public void unreachableServerKeepsFirstOpenAndStillOpensMain() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a free port that nothing listens on, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("fruits.server", "http://127.0.0.1:" + port);
        launchOpensMain();
        // firstOpen stays true when registration cannot reach the server, while MainActivity still
        // opens.
        assertTrue(prefs.getBoolean("firstOpen", true));
    }

    @Test
    public void everyThirdLaunchShowsInterstitialThenResetsCounter() throws Exception {
        // A counter of 2 makes this the third launch; the stubbed ad reports shown then dismissed,
        // after which the counter is expected back at 0.
        prefs.edit().putBoolean("firstOpen", false).putInt("enumeratorAds", 2).commit();
        launchOpensMain();
        assertEquals(0, prefs.getInt("enumeratorAds", -1));
    }

    @Test
    public void failedInterstitialLoadStillOpensMain() throws Exception {
        prefs.edit().putBoolean("firstOpen", false).putInt("enumeratorAds", 2).commit();
        c3.a_2.failNextLoad = true;
        launchOpensMain();
        // With the load failing the counter is left at 2, neither reset nor incremented.
        assertEquals(2, prefs.getInt("enumeratorAds", -1));
    }
}
