/*
 * Reports a work-mode setting failure to the owner's callback with code -1, because
 * FailureCallback supplies only a message.
 */
package com.fenrofen.sdk;

/** Forwarder: beauty/work-mode set error. */
public final class ErrorForwarderG implements FailureCallback {
    public final WorkModeCallback owner;

    public ErrorForwarderG(WorkModeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String errorMsg) {
        owner.callback.onFailed(-1, errorMsg);
    }
}
