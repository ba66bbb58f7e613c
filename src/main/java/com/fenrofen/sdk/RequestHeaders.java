package com.fenrofen.sdk;

import java.util.HashMap;

public class RequestHeaders {
    public static Object apply(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
    public static HttpRequest attach(CloudRecordManager cloudRecordManager, HashMap<String,String> hashMap, HttpRequest httpRequest) { return null; }
}
