package app.fruits.helpers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer's own thread, finishes the listener's activity and cancels the Timer.
 */
public final class FinishTask extends TimerTask {
    public final MainMenuClickListener menuListener;
    public final Timer timer;

    public FinishTask(MainMenuClickListener menuListener, Timer timer) {
        this.menuListener = menuListener;
        this.timer = timer;
    }
    @Override
    public final void run() {
        menuListener.activity.finish();
        timer.cancel();
    }
}
