package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class StringErrorForwarderB {
    public StringErrorForwarderB(IStringResultCallback iStringResultCallback) {}
}
