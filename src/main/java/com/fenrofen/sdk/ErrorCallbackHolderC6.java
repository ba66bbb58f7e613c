package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class ErrorCallbackHolderC6 {
    public ISetDeviceParamsCallback callback;
}
