/*
 * Blocks on the network, so it touches the UI only through runOnUiThread. It shows the progress
 * overlay, then posts the device id and coin count to the server. When the reply's success is 1,
 * it stores the returned rank in placeRank before opening dialog 4, so the dialog can read it.
 * Failures are only printed, and the overlay is hidden afterwards in either case.
 */
package app.tasks;

import android.view.View;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.bp.fruits.ui.MainActivity;

import app.fruits.helpers.DeviceId;
import app.fruits.helpers.RequestFields;
import app.fruits.helpers.ServerClient;

/**
 * Reports the coins after a cash-out to the game server and, on success, shows the player's rank
 * in dialog 4.
 */
public final class DialogTask implements Runnable {

    public final MainActivity activity;
    public final int coins;

    public DialogTask(MainActivity activity, int coins) {
        this.activity = activity;
        this.coins = coins;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(() -> activity.progressBarLayout.setVisibility(View.VISIBLE));
        try {
            RequestFields fields = new RequestFields();
            fields.add("androidId", DeviceId.androidId(activity.getApplicationContext()));
            fields.add("coins", String.valueOf(coins));
            JSONObject json = ServerClient.post("https://server.example/fruitsslots/api/ver2/setCoins.php", fields.values);
            // Any other success value opens no dialog and leaves placeRank unchanged.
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
