package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;
import java.util.Map;

public class UserIdPrinter {
    public static Object print(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
    public static Object printAndPut(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
    public static String printAndPutUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
    public static String printUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap<String,String> hashMap, String str) { return null; }
    public static String printUserId(UserInfo userInfo, Object obj, PrintStream printStream, Map<String,String> map, String str) { return null; }
    public static String putUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap<String,String> hashMap, String str) { return null; }
}
