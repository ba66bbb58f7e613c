package com.fenrofen.sdk;

import java.util.HashMap;

public class SourceAppHelper {
    public static void putSourceAppAndLog(HashMap hashMap, String str, String str1, HashMap hashMap1, String str2) {}
}
