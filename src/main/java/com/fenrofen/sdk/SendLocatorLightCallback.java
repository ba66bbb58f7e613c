package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class SendLocatorLightCallback {
    public SendLocatorLightCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
