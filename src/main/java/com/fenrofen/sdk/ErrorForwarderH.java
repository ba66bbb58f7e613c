/*
 * Reports a device-parameter setting failure to the owner's callback with code -1, because
 * FailureCallback supplies only a message.
 */
package com.fenrofen.sdk;

/** Forwarder: forwards device-parameter set failures. */
public final class ErrorForwarderH implements FailureCallback {
    public final AovWorkModeCallback owner;

    public ErrorForwarderH(AovWorkModeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String errorMsg) {
        owner.callback.onFailed(-1, errorMsg);
    }
}
