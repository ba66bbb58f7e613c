package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class LogMessageBuilder {
    public static StringBuilder appendResponse(ResponseData responseData, StringBuilder stringBuilder, String str) { return null; }
}
