package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ResponseMessageBuilder {
    public static StringBuilder build(ResponseData responseData, StringBuilder stringBuilder, String str) { return null; }
}
