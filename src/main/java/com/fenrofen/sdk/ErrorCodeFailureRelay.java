package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Relays a failure notification to the consumer callback with an
 * error code of {@code -1} (no specific code provided).
 */
public final class ErrorCodeFailureRelay implements FailureCallback {

    public final IStringResultCallback callback;

    public ErrorCodeFailureRelay(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(String errorMsg) {
        // Uses onError, as the string-result callback does, with the fixed code -1.
        callback.onError(-1, errorMsg);
    }
}
