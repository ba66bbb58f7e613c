package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class WirelessChimeBindCallback {
    public WirelessChimeBindCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
