package app.fruits.helpers;

/**
 * Implements x2.b_2 but keeps no state; spanCount is not stored.
 */
public final class PlaceholderHolder implements x2.b_2 {

    public PlaceholderHolder(int spanCount) {
    }

}
