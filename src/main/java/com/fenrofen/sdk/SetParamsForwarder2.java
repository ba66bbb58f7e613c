package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class SetParamsForwarder2 {
    public SetParamsForwarder2(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
