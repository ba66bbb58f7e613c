package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class WirelessChimeIotCallback {
    public WirelessChimeIotCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
    public WirelessChimeIotCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
