package com.fenrofen.sdk;

import java.util.HashMap;

public class GetRequestFactory {
    public static String createRequest(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
}
