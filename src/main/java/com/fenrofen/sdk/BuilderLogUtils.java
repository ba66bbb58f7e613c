package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class BuilderLogUtils {
    public static void logAppend(StringBuilder stringBuilder, String message, String tag) {
        Logger.i(tag, stringBuilder.append(message).toString());
    }
    public static void logAppended(StringBuilder stringBuilder, int value, String label, String message, String tag) {
        Logger.i(tag, stringBuilder.append(value).append(label).append(message).toString());
    }
    public static void logConcat(StringBuilder stringBuilder, int value, String label, String message, String tag) {
        Logger.i(tag, stringBuilder.append(value).append(label).append(message).toString());
    }
}
