package com.fenrofen.sdk;

import java.util.HashMap;

public class UserIdFiller {
    public static String putUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap<String,String> hashMap, String str) { return null; }
}
