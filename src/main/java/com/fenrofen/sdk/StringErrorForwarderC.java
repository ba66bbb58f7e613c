package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class StringErrorForwarderC {
    public StringErrorForwarderC(IStringResultCallback iStringResultCallback) {}
}
