/*
 * Turns a one-argument failure notice into IStringResultCallback.onError, with a fixed code of -1
 * and the failure text as the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ErrorCodeForwarder implements FailureCallback {
    public final IStringResultCallback callback;

    public ErrorCodeForwarder(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(String errorCode) {
        this.callback.onError(-1, errorCode);
    }
}
