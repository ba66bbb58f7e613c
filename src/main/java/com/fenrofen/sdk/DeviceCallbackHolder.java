package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class DeviceCallbackHolder {
    public ISetDeviceParamsCallback callback;
}
