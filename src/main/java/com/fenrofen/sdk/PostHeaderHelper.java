package com.fenrofen.sdk;

import java.util.HashMap;

public class PostHeaderHelper {
    public static Object applyHeaders(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
}
