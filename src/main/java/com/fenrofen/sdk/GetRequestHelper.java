package com.fenrofen.sdk;

import java.util.HashMap;

public class GetRequestHelper {
    public static HttpRequest applyParams(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
}
