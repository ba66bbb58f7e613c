package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class BuilderLogUtils {
    public static void logAppend(StringBuilder stringBuilder, String str, String str1) {
        Logger.i(str1, stringBuilder.append(str).toString());
    }
    public static void logAppended(StringBuilder stringBuilder, int i, String str, String str1, String str2) {
        Logger.i(str2, stringBuilder.append(i).append(str).append(str1).toString());
    }
    public static void logConcat(StringBuilder stringBuilder, int i, String str, String str1, String str2) {
        Logger.i(str2, stringBuilder.append(i).append(str).append(str1).toString());
    }
}
