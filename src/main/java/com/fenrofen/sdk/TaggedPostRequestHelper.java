package com.fenrofen.sdk;

import java.util.HashMap;

public class TaggedPostRequestHelper {
    public static Object prepare(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
}
