package com.fenrofen.sdk;

import java.util.HashMap;

public class IotParamUtil {
    public static String getJsonRequestParams(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
