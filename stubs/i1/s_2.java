// Stand-in for the work manager's failed operation state, holding what went wrong.
package i1;

public class s_2 extends v_2 {
    public final Throwable throwable;

    public s_2(Throwable throwable) {
        this.throwable = throwable;
    }
}
