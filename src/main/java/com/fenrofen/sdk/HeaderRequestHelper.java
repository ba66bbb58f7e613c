package com.fenrofen.sdk;

import java.util.HashMap;

public class HeaderRequestHelper {
    public static Object applyHeaders(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
}
