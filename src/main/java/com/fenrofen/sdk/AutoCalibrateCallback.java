package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class AutoCalibrateCallback {
    public AutoCalibrateCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
