// Stand-in for the work manager's operation state; g is success.
package i1;

public class v_2 {
    public static final v_2 g = new v_2();
}
