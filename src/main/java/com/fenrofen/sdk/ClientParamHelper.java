package com.fenrofen.sdk;

import java.util.HashMap;

public class ClientParamHelper {
    public static Object putClientInfo(HashMap hashMap, String str, String str1, String str2, String str3) { return null; }
    public static String putClientParams(HashMap<String,String> hashMap, String str, String str1, String str2, String str3) { return null; }
}
