package com.fenrofen.sdk;

public class PreviewAccountFailureHandler {
    public PreviewAccountFailureHandler(SetParamsCallbackAdapter setParamsCallbackAdapter) {}
}
