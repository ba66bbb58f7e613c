package com.fenrofen.sdk;

import java.util.HashMap;

public class SourceAppParamWriter {
    public static void putAndLog(HashMap<String,String> hashMap, String str, String str1, HashMap<String,String> hashMap1, String str2) {}
    public static void write(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) {}
}
