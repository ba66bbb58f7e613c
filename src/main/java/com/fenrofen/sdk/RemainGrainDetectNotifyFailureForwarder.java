/*
 * Sends a message-only failure from setting remain grain detect notify to the wrapped
 * SetRemainGrainDetectNotifyCallback's callback, adding the fixed code -1 that FailureCallback
 * does not carry.
 */
package com.fenrofen.sdk;

// Failure forwarder for remain grain detection notify settings

public final class RemainGrainDetectNotifyFailureForwarder implements FailureCallback {
    public final SetRemainGrainDetectNotifyCallback delegate;

    public RemainGrainDetectNotifyFailureForwarder(SetRemainGrainDetectNotifyCallback remainGrainNotifyCallback) {
        this.delegate = remainGrainNotifyCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.delegate.callback.onFailed(-1, msg);
    }
}
