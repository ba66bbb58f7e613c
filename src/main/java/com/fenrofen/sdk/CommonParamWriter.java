package com.fenrofen.sdk;

import java.util.HashMap;

public class CommonParamWriter {
    public static String putCommonParams(HashMap<String,String> hashMap, String str, String str1, String str2, String str3) { return null; }
}
