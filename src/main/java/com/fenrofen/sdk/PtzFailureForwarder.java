package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class PtzFailureForwarder {
    public PtzFailureForwarder(IStringResultCallback iStringResultCallback) {}
}
