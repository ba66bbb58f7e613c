package com.fenrofen.sdk;

import java.util.HashMap;

public class PirModelBuilder {
    public static String buildJsonString(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
