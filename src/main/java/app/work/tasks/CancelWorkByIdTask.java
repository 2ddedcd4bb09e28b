/*
 * Cancels work chosen by mode: mode 0 treats target as one UUID, and any other mode treats it as a
 * String and cancels every id that workDatabase.n().g returns for it. Both branches wrap the
 * cancelling in c, h and a finally f, then call j1.d_2.a with the manager's o, p and r.
 */
package app.work.tasks;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.UUID;

public final class CancelWorkByIdTask extends WorkRunnable {

    public final int mode;
    public final j1.k_2 workManager;
    public final Object target;

    public CancelWorkByIdTask(j1.k_2 workManager, Object id, int mode) {
        super();
        this.mode = mode;
        this.workManager = workManager;
        this.target = id;
    }

    @Override
    public final void doWork() {

        // The cast must match mode: a String target with mode 0, or a UUID target with any other
        // mode, throws ClassCastException inside the try.
        switch (mode) {

            case 0: {

                WorkDatabase workDatabase = workManager.p;
                workDatabase.c();
                try {
                    cancelWorkRecursive(workManager, ((UUID) target).toString());
                    workDatabase.h();
                } finally {
                    workDatabase.f();
                }
                // Skipped when the try throws, since the exception leaves doWork once f has run.
                j1.d_2.a(workManager.o, workManager.p, workManager.r);
                break;
            }
            default: {

                WorkDatabase workDatabase = workManager.p;
                workDatabase.c();
                try {
                    List<String> ids = workDatabase.n().g((String) target);
                    for (String id : ids) cancelWorkRecursive(workManager, id);
                    workDatabase.h();
                } finally {
                    workDatabase.f();
                }
                j1.d_2.a(workManager.o, workManager.p, workManager.r);
                break;
            }
        }
    }
}
