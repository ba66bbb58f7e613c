package com.fenrofen.sdk;

import java.util.HashMap;

public class IotParamTextHelper {
    public static String putSourceAppAndBuildText(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
