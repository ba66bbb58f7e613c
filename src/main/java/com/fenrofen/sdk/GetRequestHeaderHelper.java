package com.fenrofen.sdk;

import java.util.HashMap;

public class GetRequestHeaderHelper {
    public static Object applyHeaders(CloudRecordManager cloudRecordManager, HashMap<String,String> hashMap, HttpRequest httpRequest) { return null; }
}
