package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class IotDeviceConfig {
    public static String send(IotDeviceRequests iotDeviceRequests, String str, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) { return null; }
}
