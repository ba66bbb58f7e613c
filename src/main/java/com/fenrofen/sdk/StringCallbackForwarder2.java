package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Passes both outcomes through unchanged to the wrapped callback, response string included.
 */
public final class StringCallbackForwarder2 implements IStringResultCallback {
    public final IStringResultCallback callback;

    public StringCallbackForwarder2(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorCode) {
        this.callback.onError(error, errorCode);
    }

    @Override
    public final void onSuccess(String responseStr) {
        this.callback.onSuccess(responseStr);
    }
}
