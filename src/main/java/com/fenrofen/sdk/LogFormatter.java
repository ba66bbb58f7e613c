package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

// formatter for logging with int and message
public abstract class LogFormatter {
    /**
     * Appends to the given builder, so the caller's prefix comes first, e.g. "...enable: " + 1 +
     * "; errorMsg: " + msg.
     */
    public static void logFormatted(StringBuilder sb, int value, String separator, String msg, String tag) {
        String logMsg = sb.append(value).append(separator).append(msg).toString();
        Logger.i(tag, logMsg);
    }
}
