package com.fenrofen.sdk;

import java.util.HashMap;
import java.util.Map;

public class CommonParamHelper {
    public static Object appendParams(HashMap hashMap, String str, String str1, String str2, String str3) { return null; }
    public static String fillCommonParams(HashMap hashMap, String str, String str1, String str2, String str3) { return null; }
    public static String putCommonParams(Map<String,String> map, String str, String str1, String str2, String str3) { return null; }
}
