package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class IotModelSetter {
    public static void setModel(IotDeviceRequests iotDeviceRequests, String str, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {}
}
