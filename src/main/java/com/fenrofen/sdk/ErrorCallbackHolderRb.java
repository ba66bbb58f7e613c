package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class ErrorCallbackHolderRb {
    public ISetDeviceParamsCallback callback;
}
