package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ResponseLogHelper {
    public static StringBuilder appendResult(ResponseData responseData, StringBuilder stringBuilder, String str) { return null; }
    public static StringBuilder appendResultCode(ResponseData responseData, StringBuilder stringBuilder, String str) { return null; }
    public static int logAndGetResultCode(ResponseData responseData, StringBuilder stringBuilder, String str) { return 0; }
    public static int logResultCode(ResponseData responseData, StringBuilder stringBuilder, String str) { return 0; }
}
