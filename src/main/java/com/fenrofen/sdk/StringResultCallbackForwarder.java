package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Passes both results unchanged to the wrapped callback, with the same code, message and payload.
 */
public final class StringResultCallbackForwarder implements IStringResultCallback {

    public final IStringResultCallback callback;

    public StringResultCallbackForwarder(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int i, String s) {
        callback.onError(i, s);
    }

    @Override
    public void onSuccess(String s) {
        callback.onSuccess(s);
    }
}
