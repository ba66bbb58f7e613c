package com.fenrofen.sdk;

import net.RequestParams;

public class HumanParamsBuilder {
    public static RequestParams build(int i, String str, String str1) { return null; }
}
