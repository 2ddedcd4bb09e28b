package app.fruits.helpers;

import java.util.HashMap;

/**
 * The form fields of one server request.
 */
public final class RequestFields {

    public final HashMap<String, String> values = new HashMap<>();

    public final void add(String name, String value) {
        values.put(name, value);
    }
}
