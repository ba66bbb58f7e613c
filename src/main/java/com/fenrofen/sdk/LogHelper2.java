package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

/** Utility for logging a message built from a prefix builder and a value. */
public abstract class LogHelper2 {
    /**
     * Appends value to the caller's builder in place, so the builder's contents change.
     */
    public static void logMessage(StringBuilder builder, String value, String tag) {
        Logger.i(tag, builder.append(value).toString());
    }
}
