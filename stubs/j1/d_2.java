// Stand-in for the work manager's scheduling pass.
package j1;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public class d_2 {
    /**
     * The pass that hands enqueued work to the schedulers. The schedulers here only take
     * cancels, so there is nothing to hand them.
     */
    public static void a(Object configuration, WorkDatabase database, List<c_2> schedulers) {
    }
}
