package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class DeviceParamsHolder {
    public ISetDeviceParamsCallback callback;
}
