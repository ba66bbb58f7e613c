package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

/**
 * Shared logging helper.
 */
public abstract class LogUtils {
    /** Logs the prefix followed by the message under the given tag. */
    public static void logConcat(String prefix, String message, String tag) {
        Logger.i(tag, new StringBuilder(prefix).append(message).toString());
    }
}
