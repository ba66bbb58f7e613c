package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

public class TokenLogger {
    public static StringBuilder log(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
    public static StringBuilder printToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
}
