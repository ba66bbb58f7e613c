package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class WirelessChimeCallback {
    public WirelessChimeCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public WirelessChimeCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
