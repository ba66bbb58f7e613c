package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class LogAppender {
    public static void appendAndLog(StringBuilder stringBuilder, String str, String str1) {
        Logger.i(str1, stringBuilder.append(str).toString());
    }
    public static void log(StringBuilder stringBuilder, String str, String str1, String str2) {
        Logger.i(str2, stringBuilder.append(str).append(str1).toString());
    }
}
