package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class IotConfigSetter {
    public static void setConfig(IotDeviceRequests iotDeviceRequests, String str, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {}
}
