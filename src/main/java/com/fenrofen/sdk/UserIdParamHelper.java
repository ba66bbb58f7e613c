package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;
import java.util.Map;

public class UserIdParamHelper {
    public static Object logAndPutUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
    public static String printAndPutUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
    public static String putUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
    public static String putUserId(UserInfo userInfo, Object obj, PrintStream printStream, Map map, String str) { return null; }
    public static String putUserIdAndGetCountryCode(UserInfo userInfo, String str, PrintStream printStream, HashMap<String,Object> hashMap, String str1) { return null; }
}
