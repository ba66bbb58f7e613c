package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class UserIdLogHelper {
    public static Object logAndPutUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap<String,String> hashMap, String str) { return null; }
    public static String printUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
}
