package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class ErrorCallbackHolderK9 {
    public ISetDeviceParamsCallback callback;
}
