// Stand-in for the support library's activity base: a plain Activity that keeps in l.v whether it is resumed.
package e;

import android.app.Activity;

public class n extends Activity {

    public enum State { INITIALIZED, STARTED, RESUMED }

    public static final class Lifecycle {
        public State v = State.INITIALIZED;
    }

    public final Lifecycle l = new Lifecycle();

    @Override
    protected void onResume() {
        super.onResume();
        l.v = State.RESUMED;
    }

    @Override
    protected void onPause() {
        l.v = State.STARTED;
        super.onPause();
    }
}
