package com.fenrofen.sdk;

import java.util.HashMap;

public class TaggedRequestHelper {
    public static Object prepare(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
}
