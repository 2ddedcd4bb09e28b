package app.tasks;

import android.view.View;

import b3.c0_2;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.bp.fruits.ui.MainActivity;

/**
 * Reports the coins after a cash-out to the game server and, on success, shows the player's rank
 * in dialog 4.
 */
public final class DialogTask implements Runnable {

    public final MainActivity activity;
    public final int coins;

    public DialogTask(MainActivity activity, int coins, int mode) {
        this.activity = activity;
        this.coins = coins;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(() -> activity.progressBarLayout.setVisibility(View.VISIBLE));
        try {
            c0_2 connector = new c0_2(1);
            connector.a("androidId", com.bumptech.glide.c_2.j(activity.getApplicationContext()));
            connector.a("coins", String.valueOf(coins));
            JSONObject json = u3.a_2.z("https://server.example/fruitsslots/api/ver2/setCoins.php", connector.i);
            if (json.getInt("success") == 1) {
                activity.placeRank = json.getInt("rank");
                activity.runOnUiThread(() -> activity.openDialog(4));
            }
        } catch (IOException | JSONException | TimeoutException | RuntimeException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(() -> activity.progressBarLayout.setVisibility(View.GONE));
    }
}
