/*
 * Keeps objects in a process-wide concurrent map keyed by string, so screens can hand data over
 * without placing it in an Intent. A null key is ignored everywhere. Entries stay until they are
 * removed or overwritten.
 */
package com.norvidor.ble.fastcon.light.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于跨页面传递较大的数据，避免 Intent Bundle 大小限制。
 */
public final class IntentBigDataHolder {

    private IntentBigDataHolder() {
        // Utility class
    }

    private static final Map<String, Object> STORE = new ConcurrentHashMap<>();

    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        // ConcurrentHashMap rejects null values, so putting null removes the entry.
        if (value == null) {
            STORE.remove(key);
        } else {
            STORE.put(key, value);
        }
    }

    public static <T> T get(String key) {
        if (key == null) {
            return null;
        }
        // The cast is unchecked, so a wrong expected type fails only where the caller uses the
        // result.
        @SuppressWarnings("unchecked")
        T value = (T) STORE.get(key);
        return value;
    }

    public static void remove(String key) {
        if (key != null) {
            STORE.remove(key);
        }
    }
}
