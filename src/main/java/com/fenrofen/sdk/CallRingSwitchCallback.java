package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public class CallRingSwitchCallback {
    public CallRingSwitchCallback(IResultCallback iResultCallback) {}
}
