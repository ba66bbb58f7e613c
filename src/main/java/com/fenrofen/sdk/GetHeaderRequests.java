package com.fenrofen.sdk;

import java.util.HashMap;

public class GetHeaderRequests {
    public static HttpRequest buildHeaderRequest(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
}
