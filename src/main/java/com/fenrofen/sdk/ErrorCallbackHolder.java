package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class ErrorCallbackHolder {
    public ISetDeviceParamsCallback callback;
}
