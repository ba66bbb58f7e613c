/*
 * Throws ClassCastException for any non-null argument and returns only when it is null.
 */
package com.fenrofen.sdk;

public abstract class NullCheckUtil {

    public static void assertNull(Object o) {
        if (o != null) {
            throw new ClassCastException();
        }
    }
}
