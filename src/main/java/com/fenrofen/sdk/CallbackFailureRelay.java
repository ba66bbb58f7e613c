/*
 * Turns a message-only FailureCallback into an IStringResultCallback error, using -1 as the code
 * because onFailure carries no code of its own.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class CallbackFailureRelay implements FailureCallback {
    public final IStringResultCallback callback;

    public CallbackFailureRelay(IStringResultCallback iStringResultCallback) {
        this.callback = iStringResultCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.callback.onError(-1, msg);
    }
}
