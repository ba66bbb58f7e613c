/*
 * Lets a string-result callback serve as a FailureCallback: a code-less failure message becomes
 * onError with code -1, and no success path exists here.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class StringErrorBridge implements FailureCallback {
    public final IStringResultCallback callback;

    public StringErrorBridge(IStringResultCallback iStringResultCallback) {
        this.callback = iStringResultCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.callback.onError(-1, msg);
    }
}
