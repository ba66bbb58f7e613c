package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class StringErrorForwarder2 implements FailureCallback {
    public final IStringResultCallback callback;

    public StringErrorForwarder2(IStringResultCallback callback) { this.callback = callback; }

    /**
     * Turns a failure into onError with code -1 and the original message.
     */
    @Override
    public final void onFailure(String errorMessage) {
        this.callback.onError(-1, errorMessage);
    }
}
