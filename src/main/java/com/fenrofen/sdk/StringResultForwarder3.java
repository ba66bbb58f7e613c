package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Passes both outcomes through unchanged, keeping the error code and the response string.
 */
public final class StringResultForwarder3 implements IStringResultCallback {
    public final IStringResultCallback callback;

    public StringResultForwarder3(IStringResultCallback callback) {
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
