/*
 * Adapts a bare failure message into an IStringResultCallback error, always with code -1 because
 * FailureCallback supplies only a message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class StringErrorHandler implements FailureCallback {
    public final IStringResultCallback callback;

    public StringErrorHandler(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(String msg) {
        callback.onError(-1, msg);
    }
}
