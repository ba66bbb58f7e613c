package com.fenrofen.sdk;

/** Appends two strings to a builder and returns its text. */
public abstract class ToStringHelper {
    public static String concat(StringBuilder builder, String first, String second) {
        // Appends to the given builder, so its existing contents appear at the start of the
        // result.
        return builder.append(first).append(second).toString();
    }
}
