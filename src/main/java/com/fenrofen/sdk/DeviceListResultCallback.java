package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDevListCallback;

public class DeviceListResultCallback {
    public DeviceListResultCallback(FenrofenUser fenrofenUser, IDevListCallback iDevListCallback) {}
}
