// Stand-in for the ad SDK's interstitial: no network; a load answers on the main thread with a
// placeholder ad, or with an error when a test set failNextLoad.
package c3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.vj;

import s2.f_2;
import s2.k_2;

public abstract class a_2 {

    /** Set by a test: the next load fails. */
    public static boolean failNextLoad;

    public static void a(Context context, String adUnitId, f_2 request, b_2 callback) {
        boolean fail = failNextLoad;
        failNextLoad = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) callback.e(new k_2(3, "No ad to show.", "stand-in"));
            else callback.f(new vj());
        });
    }

    public abstract void b(Activity activity);
}
