package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class SendLocatorModeCallback {
    public SendLocatorModeCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
