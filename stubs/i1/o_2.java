// Stand-in for the work manager's logger.
package i1;

import android.util.Log;

public class o_2 {
    private static final o_2 INSTANCE = new o_2();

    public static o_2 i() {
        return INSTANCE;
    }

    /** Debug log. */
    public void g(String tag, String message) {
        Log.d(tag, message);
    }
}
