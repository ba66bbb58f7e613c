/*
 * Passes a light-status failure message to the owner's callback.onFailed with code -1, because
 * FailureCallback gives no code of its own.
 */
package com.fenrofen.sdk;

/** Forwarder: forwards light-status set failures. */
public final class ErrorForwarderC implements FailureCallback {
    public final LightStatusCallback owner;

    public ErrorForwarderC(LightStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String errorMsg) {
        owner.callback.onFailed(-1, errorMsg);
    }
}
