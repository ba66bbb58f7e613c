package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class WatchPositionCallback {
    public WatchPositionCallback(FenrofenUser fenrofenUser, WatchPosition watchPosition, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
