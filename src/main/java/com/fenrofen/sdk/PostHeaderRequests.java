package com.fenrofen.sdk;

import java.util.HashMap;

public class PostHeaderRequests {
    public static Object buildRequest(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
}
