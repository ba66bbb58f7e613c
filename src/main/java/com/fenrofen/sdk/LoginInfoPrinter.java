package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

public class LoginInfoPrinter {
    public static StringBuilder printToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
}
