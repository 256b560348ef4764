/*
 * Stand-in for the outside ad SDK's key-value store, which can't be had here: it holds its values in
 * memory for as long as the app runs.
 */
package com.android.b;

import java.util.HashMap;
import java.util.Map;

public class c {
    private static final c INSTANCE = new c();

    private final Map<String, Object> values = new HashMap<>();

    public static c a() {
        return INSTANCE;
    }

    /** The int stored under key, or defaultValue. */
    public synchronized int a(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public synchronized void a(String key, Object value) {
        values.put(key, value);
    }
}
