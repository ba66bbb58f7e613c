package com.fenrofen.sdk;

import java.util.HashMap;

public class StateParamsHelper {
    public static String putSourceAppAndBuildState(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
