package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class LogFormatUtils {
    public static void appendAndLog(StringBuilder stringBuilder, int i, String str, String str1, String str2) {
        Logger.i(str2, stringBuilder.append(i).append(str).append(str1).toString());
    }
    public static void logFormatted2(StringBuilder stringBuilder, int i, String str, String str1, String str2) {
        Logger.i(str2, stringBuilder.append(i).append(str).append(str1).toString());
    }
}
