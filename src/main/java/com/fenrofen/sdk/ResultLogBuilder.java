package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class ResultLogBuilder {
    public static StringBuilder appendResult(ResponseData responseData, StringBuilder stringBuilder, String str) { return null; }
}
