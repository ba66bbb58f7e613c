package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ResponseLogger {
    public static int logAndGetResultCode(ResponseData responseData, StringBuilder stringBuilder, String str) { return 0; }
    public static int logResultCode(ResponseData responseData, String str, String str1) { return 0; }
    public static int logResultCode(ResponseData responseData, StringBuilder stringBuilder, String str) { return 0; }
}
