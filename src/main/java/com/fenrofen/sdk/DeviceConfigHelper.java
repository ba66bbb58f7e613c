package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class DeviceConfigHelper {
    public static void setDeviceConfig(IotDeviceRequests iotDeviceRequests, String str, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {}
}
