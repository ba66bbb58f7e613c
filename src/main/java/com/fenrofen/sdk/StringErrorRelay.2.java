package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Turns a message-only failure into onError with the fixed code -1.
 */
public final class StringErrorRelay implements FailureCallback {

    public final IStringResultCallback callback;

    public StringErrorRelay(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(String msg) {
        callback.onError(-1, msg);
    }
}
