/*
 * Counts launches in the MY_PREFS int enumeratorAds, then initializes ads and runs FirstOpenTask
 * on the thread-pool executor. showAdThenMain either shows the loaded interstitial or opens
 * MainActivity, and openMainActivity finishes the splash so it leaves the back stack. Back presses
 * are ignored.
 */
package ru.bp.fruits.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import c3.a_2;

import com.google.android.gms.ads.MobileAds;

import androidx.appcompat.app.AppCompatActivity;

import ru.bp.fruits.R;

import app.fruits.helpers.FirstOpenTask;
import app.fruits.helpers.AdsInitListener;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    /**
     * Holds the value read at launch; the incremented value saved in onCreate is not copied back
     * into it.
     */
    public int adCount;
    public a_2 interstitialAd;

    //--------------------------------------------------------------------------------------------------------------------------
    public static void showAdThenMain(SplashActivity splashActivity) {

        // Launches 1 and 2 read 0 and 1 and save 1 and 2; from launch 3 on, the read value is 2,
        // nothing more is saved, and the ad path opens.
        if (splashActivity.adCount >= 2 || splashActivity.adCount < 0) {
            if (splashActivity.interstitialAd != null) {

                String s = splashActivity.getLifecycle().getCurrentState().name();
                // The ad is shown only while the activity is RESUMED; in any other state, or with
                // no ad, MainActivity opens directly.
                if (s.equals("RESUMED")) {
                    splashActivity.interstitialAd.b(splashActivity);
                    return;
                }

            } else Log.d("MyActivity", "Ad did not load");
        }
        splashActivity.openMainActivity();
    }
    //--------------------------------------------------------------------------------------------------------------------------
    public void saveAdCount(int value) {

        SharedPreferences prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("enumeratorAds", value);
        // apply writes asynchronously, so this call does not block onCreate.
        editor.apply();
    }
    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SharedPreferences prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        adCount = prefs.getInt("enumeratorAds", 0); //0 is the default value.
        Log.d("enumeratorAds", "" + adCount);
        if (adCount < 2) saveAdCount(adCount + 1);

        MobileAds.initialize(this, new AdsInitListener());
        FirstOpenTask firstOpenTask = new FirstOpenTask(this);
        firstOpenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {}
    //--------------------------------------------------------------------------------------------------------------------------
    public void openMainActivity() {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NO_ANIMATION suppresses the transition, and finish removes the splash so back from
        // MainActivity does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        this.finish();
    }
    //==========================================================================================================================
}
