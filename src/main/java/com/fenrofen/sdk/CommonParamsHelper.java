package com.fenrofen.sdk;

import java.util.HashMap;

public class CommonParamsHelper {
    public static String fillCommonParams(HashMap<String,Object> hashMap, String str, String str1, String str2, String str3) { return null; }
}
