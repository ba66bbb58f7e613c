package com.dormelin.ppsplayer;

import java.util.HashMap;

/**
 * HashMap whose every operation holds the map's lock, with a computeIfPresent that also works
 * below API 24.
 */
public class MySynchronizedHashMap<K, V> {
    private final HashMap<K, V> map = new HashMap<>();

    public interface BiFunction<T, U, R> {
        R apply(T t, U u);
    }

    public synchronized V get(Object key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V putIfAbsent(K key, V value) {
        V old = map.get(key);
        if (old == null) {
            map.put(key, value);
        }
        return old;
    }

    public synchronized V remove(Object key) {
        return map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }

    /**
     * Replaces the value of a present key with the function's result (a null result removes it)
     * and returns the new value, or null when the key is absent.
     */
    public synchronized V myComputeIfPresent(K key, BiFunction<? super K, ? super V, ? extends V> function) {
        V old = map.get(key);
        if (old == null) {
            return null;
        }
        V value = function.apply(key, old);
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
        return value;
    }
}
