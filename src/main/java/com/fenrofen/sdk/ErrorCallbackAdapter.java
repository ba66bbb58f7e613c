/*
 * Turns a message-only failure into the UserOnvifCallback's callback.onFailed, always with code -1
 * because no code is supplied.
 */
package com.fenrofen.sdk;

public final class ErrorCallbackAdapter implements FailureCallback {
    public final UserOnvifCallback source;

    public ErrorCallbackAdapter(UserOnvifCallback userOnvifCallback) {
        this.source = userOnvifCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.source.callback.onFailed(-1, msg);
    }
}
