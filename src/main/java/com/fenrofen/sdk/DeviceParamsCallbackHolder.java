package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class DeviceParamsCallbackHolder {
    public ISetDeviceParamsCallback callback;
}
