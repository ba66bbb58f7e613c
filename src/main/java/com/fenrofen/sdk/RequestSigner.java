package com.fenrofen.sdk;

import java.util.HashMap;

public class RequestSigner {
    public static HttpRequest sign(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
}
