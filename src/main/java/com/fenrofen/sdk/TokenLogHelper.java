package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

public class TokenLogHelper {
    public static StringBuilder appendToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
    public static String logToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
    public static StringBuilder printToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
}
