package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

public class IotDeviceParamsCallback {
    public IotDeviceParamsCallback(FenrofenUser fenrofenUser, IGetDeviceParamsCallback iGetDeviceParamsCallback) {}
}
