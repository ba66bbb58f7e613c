/*
 * Forwards a failure message to a string-result callback's onError with code -1, leaving the
 * message as received.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class StringFailureForwarder implements FailureCallback {
    public final IStringResultCallback callback;

    public StringFailureForwarder(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(String msg) {
        this.callback.onError(-1, msg);
    }
}
