// Stand-in for the work manager's operation: it records the outcome it was given.
package androidx.appcompat.widget;

public class b0_2 {
    public Object outcome;

    public b0_2(int kind) {
    }

    public void H(Object outcome) {
        this.outcome = outcome;
    }
}
