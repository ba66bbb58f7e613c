package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;

public class ResultDeliveryHelper {
    public static void deliverResult(ResponseData responseData, String str, IStringResultCallback iStringResultCallback) {}
}
