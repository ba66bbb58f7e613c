package com.fenrofen.sdk;

import java.util.HashMap;

public class HeaderRequestBuilder {
    public static HttpRequest buildHeaderRequest(CloudRecordManager cloudRecordManager, HashMap<String,String> hashMap, HttpRequest httpRequest) { return null; }
    public static HttpRequest buildHeaderRequest(UserRequestManager userRequestManager, HashMap<String,String> hashMap, HttpRequest httpRequest) { return null; }
}
