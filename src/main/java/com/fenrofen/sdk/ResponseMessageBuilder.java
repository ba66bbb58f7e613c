package com.fenrofen.sdk;

public class ResponseMessageBuilder {
    public static StringBuilder build(ResponseData responseData, StringBuilder stringBuilder, String str) { return null; }
}
