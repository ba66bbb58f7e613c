package com.fenrofen.sdk;

import java.util.HashMap;

public class CommonParamUtil {
    public static String getCommonParams(HashMap<String,String> hashMap, String str, String str1, String str2, String str3) { return null; }
}
