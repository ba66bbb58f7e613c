package com.fenrofen.sdk;

import java.util.Map;

public class HeaderParamHelper {
    public static String putParam(Map<String,String> map, String str, String str1, Map<String,String> map1, String str2) { return null; }
}
