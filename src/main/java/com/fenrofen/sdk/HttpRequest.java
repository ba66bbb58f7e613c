package com.fenrofen.sdk;

public class HttpRequest {
    public Object cacheMode;
    public Object extra;
    public Object maxRetries;
}
