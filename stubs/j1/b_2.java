// Stand-in for the work manager's processor, in memory: its cancelled ids and running workers.
package j1;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class b_2 {
    public static final String t = "Processor";

    public final Object s = new Object();
    public final Set<String> q = new HashSet<>();
    /** Foreground workers by id. */
    public final Map<String, m_2> n = new HashMap<>();
    /** Enqueued workers by id. */
    public final Map<String, m_2> o = new HashMap<>();
    /** Whether the foreground service runs. */
    public boolean foreground;

    /** Interrupts the worker, if there is one. */
    public static void c(String id, m_2 worker) {
        if (worker != null) worker.interrupted = true;
    }

    /** Stops the foreground service once no foreground work is left. */
    public void i() {
        synchronized (s) {
            if (n.isEmpty()) foreground = false;
        }
    }
}
