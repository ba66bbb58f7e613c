package com.fenrofen.sdk;

import java.util.Map;

public class HeaderHelper {
    public static HttpRequest applyHeaders(CloudRecordManager cloudRecordManager, Map<String,String> map, HttpRequest httpRequest) { return null; }
}
