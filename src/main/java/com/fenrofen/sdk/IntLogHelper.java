package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class IntLogHelper {
    public static void log(StringBuilder stringBuilder, int value, String label, String message, String tag) {
        Logger.i(tag, stringBuilder.append(value).append(label).append(message).toString());
    }
    public static void logMessage(StringBuilder stringBuilder, int value, String label, String message, String tag) {
        Logger.i(tag, stringBuilder.append(value).append(label).append(message).toString());
    }
}
