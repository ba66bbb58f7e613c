package com.fenrofen.sdk;

import java.util.HashMap;

public class PostRequestHeaders {
    public static Object apply(CloudRecordManager cloudRecordManager, HashMap<String,String> hashMap, HttpRequest httpRequest) { return null; }
}
