// Stand-in for the work manager's dependency store, in memory: which work waits on which.
package r1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c_2 {
    public final Map<String, List<String>> dependents = new HashMap<>();

    /** The ids of the work that depends on id. */
    public List<String> a(String id) {
        return dependents.getOrDefault(id, new ArrayList<>());
    }
}
