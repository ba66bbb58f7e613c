package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class RemoveIpcFromNvrCallback {
    public RemoveIpcFromNvrCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
