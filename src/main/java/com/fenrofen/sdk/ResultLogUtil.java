package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ResultLogUtil {
    public static int logAndGetCode(ResponseData responseData, StringBuilder stringBuilder, String str) { return 0; }
    public static int logResult(ResponseData responseData, StringBuilder stringBuilder, String str) { return 0; }
}
