/*
 * Bridges a string result to a SmartDetectionCallback. Errors go straight to that delegate's inner
 * callback, and successes go through the delegate's onSuccess so its cached frame enable update
 * still runs.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

// Forward SmartDetection callback - simple forwarding

public final class ForwardSmartDetectionCallback implements IStringResultCallback {
    public final SmartDetectionCallback delegate;

    public ForwardSmartDetectionCallback(SmartDetectionCallback smartDetectionCallback) {
        this.delegate = smartDetectionCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.delegate.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        this.delegate.onSuccess(result);
    }
}
