package com.fenrofen.sdk;

import java.util.HashMap;

public class FormRequestHeaderHelper {
    public static Object applyHeaders(CloudRecordManager cloudRecordManager, HashMap<String,String> hashMap, HttpRequest httpRequest) { return null; }
}
