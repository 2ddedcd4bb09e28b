package app.fruits.helpers;

import android.os.RemoteException;
import android.util.Log;

import b3.e0_2;

import com.google.android.gms.internal.ads.vj;

import ru.bp.fruits.ui.SplashActivity;

import s2.k_2;

import z2.j0_2;
import z2.s_2;

/**
 * Load callbacks for the splash interstitial; failure and success both end in
 * SplashActivity.showAdThenMain.
 */
public final class SplashAdListener extends c3.b_2 {
    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void e(k_2 adError) {
        // Handle the error

        Log.i("MyActivity", adError.c);
        // Cleared before showAdThenMain so it finds no ad after a failed load.
        activity.interstitialAd = null;
        String error = String.format("domain: %s, code: %d, message: %s",
                adError.d, adError.b, adError.c);
        Log.d("MyActivity", "onAdFailedToLoad() with error: " + error);

        SplashActivity.showAdThenMain(activity);
    }

    @Override
    public final void f(Object interstitialAd1) {

        c3.a_2 interstitialAd = (c3.a_2) interstitialAd1;
        activity.interstitialAd = interstitialAd;
        // Print a log to check if an ad was loaded
        Log.i("MyActivity", "onAdLoaded");
        // Setup the FullScreenContentCallback to handle ad events
        AdDismissCallback callback = new AdDismissCallback(this);
        // Sets the full screen content callback for this ad opening and closing.
        vj ad = (vj) interstitialAd;
        try {
            // If ad.c is null no content callback is attached, so AdDismissCallback never runs for
            // this ad.
            j0_2 contentCallback = ad.c;
            if (contentCallback != null) {
                contentCallback.n2(new s_2(callback));
            }
        } catch (RemoteException e) {
            // A RemoteException is only logged; the flow still continues to showAdThenMain.
            e0_2.l("#007 Could not call remote method.", e);
        }

        SplashActivity.showAdThenMain(activity);
    }



}
