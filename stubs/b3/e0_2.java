// Stand-in for the ad SDK's logger.
package b3;

import android.util.Log;

public final class e0_2 {

    public static void l(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
