/*
 * Turns a failure that carries only a message into the string-result callback's onError, using the
 * fixed code -1 because onFailure supplies no code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class CallbackErrorForwarder implements FailureCallback {

    public final IStringResultCallback callback;

    public CallbackErrorForwarder(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(String errorMsg) {
        callback.onError(-1, errorMsg);
    }
}
