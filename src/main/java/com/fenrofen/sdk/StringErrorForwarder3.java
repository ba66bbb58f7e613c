package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Adapts a failure message to IStringResultCallback.onError, always with code -1.
 */
public final class StringErrorForwarder3 implements FailureCallback {
    public final IStringResultCallback callback;

    public StringErrorForwarder3(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.callback.onError(-1, errorMsg);
    }
}
