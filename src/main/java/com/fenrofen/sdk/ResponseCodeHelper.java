package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class ResponseCodeHelper {
    public ResponseCodeHelper(IStringResultCallback iStringResultCallback) {}
}
