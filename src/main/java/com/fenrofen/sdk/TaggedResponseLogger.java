package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class TaggedResponseLogger {
    public static int logAndGetCode(ResponseData responseData, StringBuilder stringBuilder, String str) { return 0; }
}
