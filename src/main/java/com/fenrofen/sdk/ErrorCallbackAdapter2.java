package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

// error-only callback adapter
public final class ErrorCallbackAdapter2 implements FailureCallback {
    public final IStringResultCallback callback;

    public ErrorCallbackAdapter2(IStringResultCallback callback) {
        this.callback = callback;
    }

    public void onFailure(String errMsg) {
        // The failure only has a message, so -1 is used as the error code.
        callback.onError(-1, errMsg);
    }
}
