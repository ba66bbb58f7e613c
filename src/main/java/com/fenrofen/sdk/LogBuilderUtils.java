package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class LogBuilderUtils {
    public static void appendAndLog(StringBuilder stringBuilder, int i, String str, String str1, String str2) {
        Logger.i(str2, stringBuilder.append(i).append(str).append(str1).toString());
    }
    public static void logConcat(StringBuilder stringBuilder, int i, String str, String str1, String str2) {
        Logger.i(str2, stringBuilder.append(i).append(str).append(str1).toString());
    }
}
