package com.fenrofen.sdk;

import java.util.HashMap;

public class SourceAppParamUtil {
    public static void addParamsWithJson(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) {}
}
