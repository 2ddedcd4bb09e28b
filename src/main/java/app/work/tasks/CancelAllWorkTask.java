/*
 * Looks up work ids with workSpecDao.f(tag) and cancels each one through cancelWorkRecursive, all
 * between workDatabase.c() and workDatabase.h(). workDatabase.f() sits in a finally block, so it
 * is reached even when a cancel throws.
 */
package app.work.tasks;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.ads.oq;

import java.util.List;

public final class CancelAllWorkTask extends WorkRunnable {

    public final j1.k_2 workManager;
    public final String tag;
    public final boolean pruneAfter;

    public CancelAllWorkTask(j1.k_2 workManager) {

        super();
        this.workManager = workManager;
        this.tag = null;
        this.pruneAfter = false;
    }

    @Override
    public final void doWork() {

        WorkDatabase workDatabase = workManager.p;
        workDatabase.c();
        try {
            final oq workSpecDao = workDatabase.n();
            List<String> ids = workSpecDao.f(tag);
            for (String id : ids) {
                cancelWorkRecursive(workManager, id);
            }

            // h is reached only when every id in the list was cancelled without an exception.
            workDatabase.h();
        } finally {
            workDatabase.f();
        }

        if (pruneAfter) j1.d_2.a(workManager.o, workManager.p, workManager.r);
    }
}
