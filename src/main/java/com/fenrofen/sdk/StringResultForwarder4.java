package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Passes both success json and error code/message to the wrapped callback unchanged.
 */
public final class StringResultForwarder4 implements IStringResultCallback {
    public final IStringResultCallback callback;

    public StringResultForwarder4(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        callback.onSuccess(json);
    }
}
