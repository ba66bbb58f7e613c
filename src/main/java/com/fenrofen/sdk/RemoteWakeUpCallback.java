package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public class RemoteWakeUpCallback {
    public RemoteWakeUpCallback(IResultCallback iResultCallback) {}
}
