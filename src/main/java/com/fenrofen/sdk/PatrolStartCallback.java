package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class PatrolStartCallback {
    public PatrolStartCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
