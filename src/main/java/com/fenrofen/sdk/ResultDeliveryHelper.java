package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class ResultDeliveryHelper {
    public static void deliverResult(ResponseData responseData, String str, IStringResultCallback iStringResultCallback) {}
}
