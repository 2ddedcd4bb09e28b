// Stand-in for the work manager: its database, configuration, schedulers and processor.
package j1;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public class k_2 {
    public final WorkDatabase p;
    public final Object o;
    public final List<c_2> r;
    public final b_2 s;

    public k_2(WorkDatabase p, Object o, List<c_2> r, b_2 s) {
        this.p = p;
        this.o = o;
        this.r = r;
        this.s = s;
    }
}
