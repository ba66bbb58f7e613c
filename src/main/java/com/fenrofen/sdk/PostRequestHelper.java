package com.fenrofen.sdk;

import java.util.HashMap;

public class PostRequestHelper {
    public static HttpRequest applyParams(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
    public static HttpRequest buildHeaderRequest(CloudRecordManager cloudRecordManager, HashMap<String,String> hashMap, HttpRequest httpRequest) { return null; }
    public static Object postHeader(UserRequestManager userRequestManager, HashMap<String,Object> hashMap, HttpRequest httpRequest) { return null; }
}
