package widgets;

/** A two-second blink interval that GameView.update() restarts. */
public final class IntervalTimer {

    public long startMillis = System.currentTimeMillis();

    /** True in the first half of the interval. */
    public boolean isReady() {
        return System.currentTimeMillis() - startMillis < 1000L;
    }
}
