/*
 * Passes a message-only failure from a human detection setting on to the wrapped
 * HumanDetectSetCallback's callback as onFailed with code -1.
 */
package com.fenrofen.sdk;

// Failure forwarder for human detection settings

public final class HumanDetectFailureForwarder implements FailureCallback {
    public final HumanDetectSetCallback delegate;

    public HumanDetectFailureForwarder(HumanDetectSetCallback humanDetectSetCallback) {
        this.delegate = humanDetectSetCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.delegate.callback.onFailed(-1, msg);
    }
}
