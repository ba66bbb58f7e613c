/*
 * Bridges a string result to an AiTypeCallback. Errors skip the delegate and go to its cb field's
 * onFailed with the same code and message, while the result text on success is handed to the
 * delegate's onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

// Forward StringResultCallback - simple forwarding

public final class ForwardStringCallback implements IStringResultCallback {
    public final AiTypeCallback delegate;

    public ForwardStringCallback(AiTypeCallback aiTypeCallback) {
        this.delegate = aiTypeCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.delegate.cb.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        this.delegate.onSuccess(result);
    }
}
