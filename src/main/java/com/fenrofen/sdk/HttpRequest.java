package com.fenrofen.sdk;

public class HttpRequest {
    public Object cacheMode;
    public String extra;
    public Object maxRetries;
}
