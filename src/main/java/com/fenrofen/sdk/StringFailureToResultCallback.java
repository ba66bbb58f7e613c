package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/** Failure listener for string network requests that forwards to an IStringResultCallback. */
public final class StringFailureToResultCallback implements FailureCallback {
    public final IStringResultCallback callback;

    public StringFailureToResultCallback(IStringResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The failure message is forwarded as an error with the fixed code -1, since no numeric code
     * is available.
     */
    @Override
    public void onFailure(String msg) {
        this.callback.onError(-1, msg);
    }
}
