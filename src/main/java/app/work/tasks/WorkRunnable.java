/*
 * Base for work tasks: run calls the subclass's doWork and records the outcome in future.
 * cancelWorkRecursive marks one work id and its dependents CANCELLED in the database, removes the
 * id from workManager.s under that object's lock, and passes it to each scheduler in r.
 */
package app.work.tasks;

import androidx.appcompat.widget.b0_2;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.ads.oq;

import i1.s_2;
import i1.v_2;
import i1.x_2;

import java.util.LinkedList;

public abstract class WorkRunnable implements Runnable {

    public final b0_2 future = new b0_2(8);

    public static void cancelWorkRecursive(j1.k_2 workManager, String id) {

        WorkDatabase workDatabase = workManager.p;
        final oq workSpecDao = workDatabase.n();
        final r1.c_2 dependencyDao = workDatabase.i();

        LinkedList<String> idsToProcess = new LinkedList<>();
        idsToProcess.add(id);
        // Breadth-first walk: each id taken from the queue has its state checked, is set to
        // CANCELLED unless it is already SUCCEEDED or FAILED, and adds the ids that
        // dependencyDao.a returns for it to the queue.
        while (!idsToProcess.isEmpty()) {
            String currentId = idsToProcess.remove();
            x_2 state = workSpecDao.e(currentId);
            if (state != x_2.SUCCEEDED && state != x_2.FAILED) workSpecDao.o(x_2.CANCELLED, currentId);
            idsToProcess.addAll(dependencyDao.a(currentId));
        }

        j1.m_2 wrapper = null;
        synchronized (workManager.s.s) {

            // Dequeue anything that is enqueued in the Processor
            i1.o_2.i().g(j1.b_2.t, String.format("Processor cancelling %s", id));
            workManager.s.q.add(id);
            wrapper = workManager.s.n.remove(id);
            // Only a wrapper found in n counts as foreground; one found in o does not, so i() runs
            // only for ids that were in n.
            boolean isForegroundWorker = wrapper != null;
            if (wrapper == null) wrapper = workManager.s.o.remove(id);
            j1.b_2.c(id, wrapper);

            if (isForegroundWorker) workManager.s.i();
        }

        for (j1.c_2 scheduler : workManager.r) scheduler.b(id);
   }

    @Override
    public final void run() {

        // Catching Throwable sends any failure of doWork, Errors included, to future as an s_2
        // instead of letting it leave run.
        try {
            doWork();
            future.H(v_2.g);
        } catch (Throwable exception) {
            future.H(new s_2(exception));
        }
    }

    public abstract void doWork();
}
