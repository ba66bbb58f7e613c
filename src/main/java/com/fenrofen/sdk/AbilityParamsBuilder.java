package com.fenrofen.sdk;

import net.RequestParams;

public class AbilityParamsBuilder {
    public static RequestParams build(String str, String str1, int i, String str2, String str3) { return null; }
}
