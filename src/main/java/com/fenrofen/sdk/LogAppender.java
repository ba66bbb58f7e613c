package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class LogAppender {
    public static void appendAndLog(StringBuilder stringBuilder, String message, String tag) {
        Logger.i(tag, stringBuilder.append(message).toString());
    }
    public static void log(StringBuilder stringBuilder, String label, String message, String tag) {
        Logger.i(tag, stringBuilder.append(label).append(message).toString());
    }
}
