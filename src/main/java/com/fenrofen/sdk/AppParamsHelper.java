package com.fenrofen.sdk;

import java.util.HashMap;

public class AppParamsHelper {
    public static Object putAppParams(HashMap hashMap, String str, String str1, String str2, String str3) { return null; }
}
