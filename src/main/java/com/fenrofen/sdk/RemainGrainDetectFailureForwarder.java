/*
 * Passes a message-only failure from setting remain grain detection on to the wrapped
 * SetRemainGrainDetectCallback's callback as onFailed with code -1.
 */
package com.fenrofen.sdk;

// Failure callback forwarder

public final class RemainGrainDetectFailureForwarder implements FailureCallback {
    public final SetRemainGrainDetectCallback delegate;

    public RemainGrainDetectFailureForwarder(SetRemainGrainDetectCallback remainGrainCallback) {
        this.delegate = remainGrainCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.delegate.callback.onFailed(-1, msg);
    }
}
