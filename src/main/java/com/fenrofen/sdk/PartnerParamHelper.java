package com.fenrofen.sdk;

import java.util.HashMap;

public class PartnerParamHelper {
    public static String buildParamsWithPartnerId(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
