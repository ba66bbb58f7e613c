package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class ParamsRequestCallback {
    public ISetDeviceParamsCallback callback;
}
