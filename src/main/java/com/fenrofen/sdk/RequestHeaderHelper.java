package com.fenrofen.sdk;

import java.util.HashMap;

public class RequestHeaderHelper {
    public static Object attachHeaders(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
    public static HttpRequest buildRequest(UserRequestManager userRequestManager, HashMap<String,Object> hashMap, HttpRequest httpRequest) { return null; }
}
