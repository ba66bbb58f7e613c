package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ResponseLogBuilder {
    public static StringBuilder append(ResponseData responseData, StringBuilder stringBuilder, String str) { return null; }
    public static StringBuilder appendResponse(ResponseData responseData, StringBuilder stringBuilder, String str) { return null; }
}
