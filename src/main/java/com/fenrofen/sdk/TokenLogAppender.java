package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

public class TokenLogAppender {
    public static StringBuilder append(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
}
