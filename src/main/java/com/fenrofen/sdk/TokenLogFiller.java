package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

public class TokenLogFiller {
    public static StringBuilder appendToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
}
