package app.fruits.helpers;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread and finishes the listener's activity.
 */
public final class FinishTask extends TimerTask {
    public final MainMenuClickListener menuListener;

    public FinishTask(MainMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }
    @Override
    public final void run() {
        menuListener.activity.finish();
    }
}
