package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public class DeleteDeviceCallback {
    public DeleteDeviceCallback(String str, IResultCallback iResultCallback) {}
}
