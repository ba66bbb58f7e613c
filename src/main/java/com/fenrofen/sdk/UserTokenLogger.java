package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

public class UserTokenLogger {
    public static String appendUserToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
    public static StringBuilder log(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
    public static String logToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
    public static Object print(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
    public static StringBuilder printToken(UserInfo userInfo, StringBuilder stringBuilder, PrintStream printStream, String str) { return null; }
}
