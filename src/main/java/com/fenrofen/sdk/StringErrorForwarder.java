/*
 * Lets a string-result callback serve as a FailureCallback, behaving the same as
 * StringErrorBridge: each failure message is passed to onError with code -1.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class StringErrorForwarder implements FailureCallback {
    public final IStringResultCallback callback;

    public StringErrorForwarder(IStringResultCallback iStringResultCallback) {
        this.callback = iStringResultCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.callback.onError(-1, msg);
    }
}
