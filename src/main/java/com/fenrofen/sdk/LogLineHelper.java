package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class LogLineHelper {
    public static void appendAndLog(StringBuilder stringBuilder, String first, String second, String third, String tag) {
        Logger.i(tag, stringBuilder.append(first).append(second).append(third).toString());
    }
    public static void log(String label, String message, String tag) {
        Logger.i(tag, "" + label + message);
    }
    public static void logAndRenew(StringBuilder stringBuilder, String first, String second, String third, String tag) {
        Logger.i(tag, stringBuilder.append(first).append(second).append(third).toString());
    }
}
