// Stand-in for the work manager's database, in memory: the work-spec and dependency stores and
// transactions over the work states.
package androidx.work.impl;

import com.google.android.gms.internal.ads.oq;

import java.util.HashMap;
import java.util.Map;

public class WorkDatabase {
    private final oq workSpecs;
    private final r1.c_2 dependencies;
    private Map<String, i1.x_2> snapshot;
    private boolean successful;

    public WorkDatabase(oq workSpecs, r1.c_2 dependencies) {
        this.workSpecs = workSpecs;
        this.dependencies = dependencies;
    }

    /** Begins a transaction. */
    public void c() {
        snapshot = new HashMap<>(workSpecs.states);
        successful = false;
    }

    /** Marks the transaction successful. */
    public void h() {
        successful = true;
    }

    /** Ends the transaction, rolling the states back unless it was marked successful. */
    public void f() {
        if (!successful) {
            workSpecs.states.clear();
            workSpecs.states.putAll(snapshot);
        }
    }

    public oq n() {
        return workSpecs;
    }

    public r1.c_2 i() {
        return dependencies;
    }
}
