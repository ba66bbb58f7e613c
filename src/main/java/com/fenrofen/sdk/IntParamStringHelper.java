package com.fenrofen.sdk;

import java.util.HashMap;

public class IntParamStringHelper {
    public static String putSourceAndBuild(HashMap<String,String> hashMap, String str, String str1, String str2, int i) { return null; }
}
