package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;

public class JsonResultSender {
    public static String send(ResponseData responseData, String str, IStringResultCallback iStringResultCallback) { return null; }
    public static void sendField(ResponseData responseData, String str, IStringResultCallback iStringResultCallback) {}
}
