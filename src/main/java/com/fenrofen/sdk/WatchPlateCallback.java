package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class WatchPlateCallback {
    public WatchPlateCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
