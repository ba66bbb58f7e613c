package com.fenrofen.sdk;

import java.util.HashMap;

public class IotPayloadStringBuilder {
    public static String putSourceAndBuild(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
