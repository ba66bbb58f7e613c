package com.fenrofen.sdk;

import java.util.Map;

public class HeaderParamHelper {
    public static void putParam(Map<String,String> map, String str, String str1, Map<String,String> map1, String str2) {}
}
