// Stand-in for the work manager's work-spec store, in memory: each work's state and unique name.
package com.google.android.gms.internal.ads;

import i1.x_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class oq {
    public final Map<String, x_2> states = new LinkedHashMap<>();
    public final Map<String, String> names = new HashMap<>();

    /** The work's state. */
    public x_2 e(String id) {
        return states.get(id);
    }

    /** Sets the work's state. */
    public void o(x_2 state, String id) {
        states.put(id, state);
    }

    /** The ids of unfinished work (the caller's tag is always null: every unfinished one). */
    public List<String> f(String tag) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, x_2> work : states.entrySet()) {
            x_2 state = work.getValue();
            if (state != x_2.SUCCEEDED && state != x_2.FAILED && state != x_2.CANCELLED) {
                ids.add(work.getKey());
            }
        }
        return ids;
    }

    /** The ids of work with the unique name. */
    public List<String> g(String name) {
        List<String> ids = new ArrayList<>();
        for (String id : states.keySet()) {
            if (name.equals(names.get(id))) ids.add(id);
        }
        return ids;
    }
}
