package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class ShadowCallbackWrapper {
    public ShadowCallbackWrapper(IStringResultCallback iStringResultCallback) {}
}
