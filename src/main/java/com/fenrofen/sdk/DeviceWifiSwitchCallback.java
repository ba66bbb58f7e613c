package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class DeviceWifiSwitchCallback {
    public DeviceWifiSwitchCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
