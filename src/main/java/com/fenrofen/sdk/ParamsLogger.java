package com.fenrofen.sdk;

import java.util.HashMap;

public class ParamsLogger {
    public static void putAndLog(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) {}
}
