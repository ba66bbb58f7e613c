package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

public class UserTokenLogHelper {
    public static String appendUserToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
    public static String logToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
}
