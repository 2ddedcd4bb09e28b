package app.fruits.helpers;

import android.util.Log;

/**
 * Dismissed and failed-to-show both clear the ad, reset the saved ad count to 0 and open the main
 * activity, so the splash moves on either way.
 */
public final class AdDismissCallback extends com.bumptech.glide.e_2 {
    public final SplashAdListener host;

    public AdDismissCallback(SplashAdListener host) {
        this.host = host;
    }

    // Called when fullscreen content is dismissed.
    @Override
    public final void v() {

        host.activity.interstitialAd = null;
        Log.d("TAG", "The ad was dismissed.");
        host.activity.saveAdCount(0);
        host.activity.openMainActivity();
    }

    // Called when fullscreen content failed to show.
    @Override
    public final void w() {

        host.activity.interstitialAd = null;
        Log.d("TAG", "The ad failed to show.");
        host.activity.saveAdCount(0);
        host.activity.openMainActivity();
    }

    // Called when fullscreen content is shown.
    @Override
    public final void x() {

        Log.d("MyActivity", "The ad was shown.");
    }


}
