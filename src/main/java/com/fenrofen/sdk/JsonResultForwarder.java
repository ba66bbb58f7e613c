package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;

public class JsonResultForwarder {
    public static void forward(ResponseData responseData, String str, IStringResultCallback iStringResultCallback) {}
    public static void forwardField(ResponseData responseData, String str, IStringResultCallback iStringResultCallback) {}
}
