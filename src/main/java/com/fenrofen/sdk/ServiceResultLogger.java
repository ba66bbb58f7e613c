package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ServiceResultLogger {
    public static int logAndGetCode(ResponseData responseData, String str, String str1) { return 0; }
}
