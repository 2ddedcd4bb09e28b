// Stand-in for the support library's activity base: a plain Activity that keeps its lifecycle state in l.v.
package e;

import android.app.Activity;
import android.os.Bundle;

public class n extends Activity {

    public enum State { INITIALIZED, CREATED, STARTED, RESUMED, DESTROYED }

    public static final class Lifecycle {
        public State v = State.INITIALIZED;
    }

    public final Lifecycle l = new Lifecycle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        l.v = State.CREATED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        l.v = State.STARTED;
    }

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

    @Override
    protected void onStop() {
        l.v = State.CREATED;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        l.v = State.DESTROYED;
        super.onDestroy();
    }
}
