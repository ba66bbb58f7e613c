package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

public class TokenPrinter {
    public static Object print(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
    public static StringBuilder printToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
}
