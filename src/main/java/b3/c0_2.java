package b3;

import java.util.HashMap;

/**
 * The form fields of one server request.
 */
public final class c0_2 {

    public final HashMap<String, String> i = new HashMap<>();

    public c0_2(int unused) {
    }

    public final void a(String name, String value) {
        i.put(name, value);
    }
}
