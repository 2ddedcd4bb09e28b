/*
 * On the splash screen, runs a one-time first-open check on a background thread and then decides
 * whether an ad is loaded before the main screen. doInBackground posts the device's androidId to
 * the server only while the "firstOpen" flag in MY_PREFS is true, tops up the locally saved
 * GameState coins from the reply, and clears the flag. onPostExecute then runs on the UI thread
 * and either opens MainActivity directly or starts an ad load handled by SplashAdListener.
 */
package app.fruits.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.bp.fruits.ui.SplashActivity;

import app.slots.GameState;

public final class FirstOpenTask extends AsyncTask<String, Void, String> {

    public final SplashActivity activity;

    public FirstOpenTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... params) {

        // A missing key defaults to true, so a fresh install counts as a first open.
        if(activity.getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("firstOpen", true)){
            try{
                RequestFields fields = new RequestFields();
                fields.add("androidId", DeviceId.androidId(activity.getApplicationContext()));
                JSONObject json = ServerClient.post("https://server.example/fruitsslots/api/ver2/firstOpen.php", fields.values);

                // success 1 lets the server amount raise the balance, 0 only applies the local
                // minimum, and any other value returns at once with the flag still true, so the
                // next launch retries.
                int success = json.getInt("success");
                if(success == 1){
                    int coins = json.getInt("coins");
                    GameState gameState = new GameState(activity.getApplicationContext(), null);
                    gameState.load();
                    if(coins > gameState.coins){
                        // Raises the balance to the server amount: local 50, server 300 gives
                        // addCoins(250).
                        gameState.addCoins(coins - gameState.coins);
                    }else{
                        // Adds 100 instead of setting the balance to 100. For example, local 60
                        // and server 40 gives 160, while local 150 and server 80 changes nothing.
                        if(gameState.coins < 100){
                            gameState.addCoins(100);
                        }
                    }
                }else if(success == 0){
                    GameState gameState = new GameState(activity.getApplicationContext(), null);
                    gameState.load();
                    if(gameState.coins < 100){
                        gameState.addCoins(100);
                    }
                }else{
                    return null;
                }
                // Reached only when success is 0 or 1 and nothing threw; an exception from the
                // post or the JSON parsing jumps past this, so the flag stays true.
                SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
                editor.putBoolean("firstOpen", false);
                editor.apply();

            }catch (IOException | JSONException | TimeoutException | RuntimeException e){
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public final void onPostExecute(String result) {

        // An adCount of 0 or 1 skips the ad. A negative count or one of 2 or more, for example 2,
        // takes the ad branch.
        if(activity.adCount < 2 && activity.adCount >= 0){
            activity.openMainActivity();
        }else{
            h3.d_2 adConfig = new h3.d_2(16);
            s2.f_2 adRequest = new s2.f_2(adConfig);
            c3.a_2.a(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new SplashAdListener(activity));
        }
    }

}
