package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class UserIdParamWriter {
    public static Object printAndPut(UserInfo userInfo, Object obj, PrintStream printStream, HashMap<String,String> hashMap, String str) { return null; }
    public static String putUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
    public static Object write(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
}
