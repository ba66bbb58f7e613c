package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ResponseCodeLogger {
    public static int log(ResponseData responseData, String str, String str1) { return 0; }
    public static int log(ResponseData responseData, StringBuilder stringBuilder, String str) { return 0; }
    public static int logResultCode(ResponseData responseData, StringBuilder stringBuilder, String str) { return 0; }
    public static int logWithPrefix(ResponseData responseData, StringBuilder stringBuilder, String str) { return 0; }
}
