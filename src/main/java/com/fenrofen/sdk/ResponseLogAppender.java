package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ResponseLogAppender {
    public static StringBuilder appendResultCode(ResponseData responseData, StringBuilder stringBuilder, String str) { return null; }
}
