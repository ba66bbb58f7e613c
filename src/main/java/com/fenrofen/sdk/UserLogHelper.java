package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

public class UserLogHelper {
    public static String logToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
}
