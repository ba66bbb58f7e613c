package com.fenrofen.sdk;

public class RequestManager {
    public static Object apiBaseUrl;
    public static StringBuilder baseUrl;
}
