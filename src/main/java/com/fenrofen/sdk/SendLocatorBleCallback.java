package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class SendLocatorBleCallback {
    public SendLocatorBleCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
