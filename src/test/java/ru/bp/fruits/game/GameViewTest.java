/*
 * Drives MainActivity's GameView through taps on its named buttons, against a local GameServer.
 * The tests check coins, credits, bets, spins, cash-out, saving and restoring, the leaderboard
 * link, loader threads and the back dialog. setUp stops the frame loop so that only the loading
 * thread updates the game. The helpers wait in bounded 25 ms steps for the game to settle or for a
 * dialog to appear, and tearDown stops the server and clears the property.
 */
package ru.bp.fruits.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;

import app.slots.GameState;
import app.widgets.Renderable;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import ru.bp.fruits.R;
import ru.bp.fruits.ui.MainActivity;
import ru.bp.fruits.ui.TopActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SurfaceHost.class)
public class GameViewTest {

    private GameServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GameView view;
    private GameState game;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        // The player rich, with 1000 coins, puts this device, which cashes out 100, in place 2.
        server.addPlayer("rich", "Rich", 1000);
        System.setProperty("fruits.server", server.origin());
        // The device id me is how the cash-out test finds this player on the server.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "me");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.gameView;
        game = view.gameState;
        SurfaceHost.show(view);
        stopDrawLoop();
    }

    @After
    public void tearDown() {
        view._running = false;
        activity.gameThread.running = false;
        server.stop();
        // Cleared so that later tests in the same JVM go back to the code's own origin.
        System.clearProperty("fruits.server");
    }

    /** The frame loop also calls update(); the tests leave that to the loading thread alone. */
    private void stopDrawLoop() throws InterruptedException {
        activity.gameThread.running = false;
        activity.gameThread.join(2000);
    }

    private void press(String name) {
        Renderable button = view.sceneManager.buttonsByName.get(name);
        // A down and an up at the button's centre, with the same timestamps, make one tap.
        float x = button.x + button.width / 2, y = button.y + button.height / 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits (bounded) for the game to be idle with nothing left to count and its checksum set. */
    private void awaitIdle() throws InterruptedException {
        // Waits up to 400 × 25 ms, ten seconds; the assertion after the loop turns a timeout into
        // a failure.
        for (int i = 0; i < 400 && (game.state != GameState.STATE_COINS_IN_DISPLAYED || game.spinCounter != 0
                || !game.isChecksumValid()); i++) {
            Thread.sleep(25);
        }
        assertEquals(GameState.STATE_COINS_IN_DISPLAYED, game.state);
    }

    private Dialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            // Dialogs opened through runOnUiThread only appear once the main looper runs.
            shadowOf(getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    private void insertCoins(int coins) throws InterruptedException {
        // On a fresh game this leaves 100 coins, and each press turns one coin into one credit, so
        // three presses leave 97 coins and 3 credits.
        game.addCoins(100);
        for (int i = 0; i < coins; i++) {
            press("insert_coins");
            awaitIdle();
        }
    }

    @Test
    public void insertCoinAndBets() throws Exception {
        press("bet_one");
        assertEquals("no credits: bet stays", 1, game.bet);
        insertCoins(3);
        assertEquals(97, game.coins);
        assertEquals(3, game.credits);
        // Starting from bet 1, each bet_one press steps to 2, then 3, then wraps back to 1.
        int[] cycle = {2, 3, 1};
        for (int bet : cycle) {
            press("bet_one");
            assertEquals(bet, game.bet);
        }
        press("bet_max");
        assertEquals(3, game.bet);
    }

    @Test
    public void spinPaysWhatItSaved() throws Exception {
        // reels (fruits 0..6) and the pay in bets: a triple, a pair, a single, a mixed line, none
        int[][] lines = {{6, 6, 6, 500}, {2, 2, 0, 2}, {0, 6, 1, 4}, {6, 5, 6, 51}, {0, 1, 2, 0}};
        // Each row is the three reels followed by the expected win for bet 1. After paying the
        // bet, credits must be 10 - 1 + win; for example, three 6s give 9 + 500 = 509.
        insertCoins(1);
        for (int[] line : lines) {
            game.credits = 10;
            game.bet = 1;
            game.updateChecksum();
            // what the spin button does, with these reels instead of random ones
            game.credits -= game.bet;
            game.win = 0;
            game.reel0 = line[0];
            game.reel1 = line[1];
            game.reel2 = line[2];
            game.setState(GameState.STATE_SPINNING);
            awaitIdle();
            assertEquals(line[3], game.win);
            assertEquals(9 + line[3], game.credits);
            // A second GameState reads back what setState saved, which shows that the win and
            // credits were stored and not just shown.
            GameState saved = new GameState(activity, null);
            saved.load();
            assertEquals(game.win, saved.win);
            assertEquals(game.credits, saved.credits);
        }
    }

    @Test
    public void randomSpinFromTheButton() throws Exception {
        insertCoins(2);
        press("spin");
        assertEquals(GameState.STATE_SPINNING, game.state);
        // Spin takes the bet of 1 from the 2 credits at once; after the reels stop, credits are 1
        // + win.
        assertEquals(1, game.credits);
        awaitIdle();
        GameState saved = new GameState(activity, null);
        saved.load();
        assertEquals(saved.credits, game.credits);
        assertEquals(1 + game.win, game.credits);
    }

    @Test
    public void cashOutShowsPlace() throws Exception {
        insertCoins(2);
        press("cash_out");
        // Cash-out moves both credits back, 98 + 2 = 100 coins, and the server is sent 100, which
        // ranks behind rich's 1000.
        assertEquals(0, game.credits);
        assertEquals(100, game.coins);
        TextView rank = awaitDialog().findViewById(R.id.textViewRank);
        assertEquals("YOU PLACE 2", rank.getText().toString());
        assertEquals(100, server.player("me").coins);
        awaitIdle();
    }

    @Test
    public void addCoins() throws Exception {
        press("add_coins");
        assertEquals(100, game.coins);
        press("add_coins");
        // A second press while holding 100 coins adds nothing, but the textView in dialog 5 adds
        // another 100.
        assertEquals("only with no coins", 100, game.coins);
        activity.openDialog(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView).performClick();
        assertEquals(200, game.coins);
    }

    @Test
    public void savedGameIsRestoredUnlessTampered() throws Exception {
        insertCoins(1);
        game.reset();
        // After reset, pausing and resuming reloads the save, bringing back 99 coins and 1 credit.
        controller.pause().resume();
        stopDrawLoop();
        assertEquals(99, game.coins);
        assertEquals(1, game.credits);

        SharedPreferences prefs = activity.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        JSONObject save = new JSONObject(new String(Base64.decode(prefs.getString("slotMachine", ""), 0)));
        // Changing coins without recomputing checkSum leaves the stored hash disagreeing with the
        // values. The restore therefore sets coins and credits to 0 instead of loading 5000.
        save.put("coins", 5000);
        // commit writes synchronously, so the resume below reads the edited save.
        prefs.edit().putString("slotMachine", Base64.encodeToString(save.toString().getBytes(), 0)).commit();
        controller.pause().resume();
        stopDrawLoop();
        assertEquals(0, game.coins);
        assertEquals(0, game.credits);
    }

    @Test
    public void topOpensLeaderboard() {
        activity.findViewById(R.id.imageViewTop).performClick();
        assertEquals(TopActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static int loaders() {
        int count = 0;
        // Counts threads, not frames: a thread with any frame from a GameView inner or anonymous
        // class counts once, because of the break.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(GameView.class.getName() + "$")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void surfaceChangedTwiceStartsOneLoader() throws Exception {
        view._running = false;
        // Waits up to 2.5 seconds for earlier loaders to end, so the count below starts from zero.
        for (int i = 0; i < 100 && loaders() > 0; i++) Thread.sleep(25);
        SurfaceHost host = Shadow.extract(view);
        view.surfaceChanged(host, PixelFormat.RGBA_8888, 1080, 1920);
        view.surfaceChanged(host, PixelFormat.RGBA_8888, 1080, 1920);
        // Two surfaceChanged calls in a row must leave exactly one such thread once _running is
        // set.
        for (int i = 0; i < 200 && !view._running; i++) Thread.sleep(25);
        assertEquals(1, loaders());
    }

    @Test
    public void backAsksThenQuits() throws Exception {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the dialog's textView confirms, and the test then polls for up to 2.5 seconds
        // for isFinishing.
        dialog.findViewById(R.id.textView).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) Thread.sleep(25);
        assertTrue(activity.isFinishing());
    }
}
