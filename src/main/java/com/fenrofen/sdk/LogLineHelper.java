package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class LogLineHelper {
    public static void appendAndLog(StringBuilder stringBuilder, String str, String str1, String str2, String str3) {
        Logger.i(str3, stringBuilder.append(str).append(str1).append(str2).toString());
    }
    public static void log(String str, String str1, String str2) {
        Logger.i(str2, "" + str + str1);
    }
    public static void logAndRenew(StringBuilder stringBuilder, String str, String str1, String str2, String str3) {
        Logger.i(str3, stringBuilder.append(str).append(str1).append(str2).toString());
    }
}
