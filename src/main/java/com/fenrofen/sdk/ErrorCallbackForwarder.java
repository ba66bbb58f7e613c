/*
 * Adapts a bare failure message into IStringResultCallback.onError, supplying -1 as the error code
 * because FailureCallback carries none.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ErrorCallbackForwarder implements FailureCallback {
    public final IStringResultCallback callback;

    public ErrorCallbackForwarder(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(String errMsg) {
        callback.onError(-1, errMsg);
    }
}
