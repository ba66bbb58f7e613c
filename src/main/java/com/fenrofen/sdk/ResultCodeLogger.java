package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ResultCodeLogger {
    public static int logAndGetCode(ResponseData responseData, String str, String str1) { return 0; }
    public static int logAndGetResultCode(ResponseData responseData, String str, String str1) { return 0; }
    public static int logResult(ResponseData responseData, String str, String str1) { return 0; }
    public static int logResultCode(ResponseData responseData, String str, String str1) { return 0; }
}
