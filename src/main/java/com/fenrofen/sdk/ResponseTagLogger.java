package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ResponseTagLogger {
    public static int logResultCode(ResponseData responseData, String str, String str1) { return 0; }
}
