package com.fenrofen.sdk;

import java.util.HashMap;

public class RequestFactory {
    public static HttpRequest buildHeaderRequest(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
    public static HttpRequest buildHeaderRequest(UserRequestManager userRequestManager, HashMap<String,String> hashMap, HttpRequest httpRequest) { return null; }
}
