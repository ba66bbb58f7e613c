package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

public class LoginTokenLogger {
    public static StringBuilder log(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
}
