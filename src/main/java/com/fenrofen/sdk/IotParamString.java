package com.fenrofen.sdk;

import java.util.HashMap;

public class IotParamString {
    public static String putSourceApp(HashMap<String,String> hashMap, String str, String str1, String str2, int i) { return null; }
}
