package com.norvidor.ble.fastcon.light.util;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class EListUtils {
    private EListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
