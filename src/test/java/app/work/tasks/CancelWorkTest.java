/*
 * Runs CancelWorkByIdTask and CancelAllWorkTask against a fresh store, processor and a pair of
 * recording schedulers. Each test then checks which ids end up CANCELLED and which keep their
 * states. It also checks which workers were interrupted, what the schedulers were told and the
 * outcome left in the task's future.
 */
package app.work.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.ads.oq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import i1.s_2;
import i1.v_2;
import i1.x_2;

@RunWith(RobolectricTestRunner.class)
public class CancelWorkTest {
    private final oq store = new oq();
    /**
     * Both schedulers add to told, so each id the schedulers are given appears twice.
     */
    private final List<String> told = new ArrayList<>();
    private final j1.b_2 processor = new j1.b_2();

    private j1.k_2 manager(r1.c_2 dependencies) {
        List<j1.c_2> schedulers = Arrays.asList(told::add, told::add);
        return new j1.k_2(new WorkDatabase(store, dependencies), null, schedulers, processor);
    }

    @Test
    public void cancelByIdCancelsWorkAndDependents() {
        String id = UUID.randomUUID().toString();
        store.o(x_2.ENQUEUED, id);
        store.o(x_2.BLOCKED, "b");
        store.o(x_2.SUCCEEDED, "c");
        store.o(x_2.FAILED, "d");
        store.o(x_2.BLOCKED, "e");
        store.o(x_2.ENQUEUED, "other");
        r1.c_2 dependencies = new r1.c_2();
        // The dependents form a chain: id leads to b, c and d, and c leads to e. e is expected to
        // be cancelled even though its parent c has already succeeded, while c and the failed d
        // keep their states and the unrelated other stays ENQUEUED.
        dependencies.dependents.put(id, Arrays.asList("b", "c", "d"));
        dependencies.dependents.put("c", Arrays.asList("e"));
        j1.m_2 worker = new j1.m_2();
        processor.n.put(id, worker);
        processor.foreground = true;

        CancelWorkByIdTask task = new CancelWorkByIdTask(manager(dependencies), UUID.fromString(id), 0);
        task.run();

        for (String cancelled : new String[] {id, "b", "e"}) assertEquals(x_2.CANCELLED, store.e(cancelled));
        assertEquals(x_2.SUCCEEDED, store.e("c"));
        assertEquals(x_2.FAILED, store.e("d"));
        assertEquals(x_2.ENQUEUED, store.e("other"));
        // Only the requested id, not its dependents, is expected in processor.q and in what the
        // schedulers were told.
        assertEquals(Set.of(id), processor.q);
        assertTrue(worker.interrupted);
        assertFalse(processor.foreground);
        assertEquals(Arrays.asList(id, id), told);
        assertSame(v_2.g, task.future.outcome);
    }

    @Test
    public void cancelByNameCancelsWorkWithThatName() {
        store.o(x_2.ENQUEUED, "a");
        store.o(x_2.RUNNING, "b");
        store.o(x_2.ENQUEUED, "c");
        store.names.put("a", "sync");
        store.names.put("b", "sync");
        store.names.put("c", "upload");

        // Here the String form with 1 cancels every id named sync, RUNNING b included, and leaves
        // c, named upload, alone.
        new CancelWorkByIdTask(manager(new r1.c_2()), "sync", 1).run();

        assertEquals(x_2.CANCELLED, store.e("a"));
        assertEquals(x_2.CANCELLED, store.e("b"));
        assertEquals(x_2.ENQUEUED, store.e("c"));
        assertEquals(Set.of("a", "b"), processor.q);
    }

    @Test
    public void cancelAllCancelsUnfinishedWork() {
        store.o(x_2.ENQUEUED, "a");
        store.o(x_2.RUNNING, "b");
        store.o(x_2.SUCCEEDED, "c");
        j1.m_2 worker = new j1.m_2();
        processor.o.put("b", worker);

        CancelAllWorkTask task = new CancelAllWorkTask(manager(new r1.c_2()));
        task.run();

        assertEquals(x_2.CANCELLED, store.e("a"));
        assertEquals(x_2.CANCELLED, store.e("b"));
        assertEquals(x_2.SUCCEEDED, store.e("c"));
        assertTrue(worker.interrupted);
        // Cancelling all touches only the unfinished a and b, and the schedulers hear of them in
        // that order, each twice.
        assertEquals(Arrays.asList("a", "a", "b", "b"), told);
        assertSame(v_2.g, task.future.outcome);
    }

    @Test
    public void failingStoreRollsBackAndRecordsFailure() {
        store.o(x_2.ENQUEUED, "a");
        IllegalStateException failure = new IllegalStateException("store down");
        r1.c_2 dependencies = new r1.c_2() {
            @Override
            public List<String> a(String id) {
                throw failure;
            }
        };

        CancelAllWorkTask task = new CancelAllWorkTask(manager(dependencies));
        task.run();

        assertEquals(x_2.ENQUEUED, store.e("a"));
        assertTrue(told.isEmpty());
        assertSame(failure, ((s_2) task.future.outcome).throwable);
    }
}
