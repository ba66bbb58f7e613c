package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;

public class DormancySetRetryCallback {
    public DormancySetRetryCallback(IotDeviceRequests iotDeviceRequests, String str, String str1, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback, ResponseData responseData) {}
}
