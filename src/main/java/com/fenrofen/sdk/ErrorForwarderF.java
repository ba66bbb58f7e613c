/*
 * Reports a crying-soothing setting failure to the owner's callback with code -1, because
 * FailureCallback supplies only a message.
 */
package com.fenrofen.sdk;

/** Forwarder: crying-soothing set error. */
public final class ErrorForwarderF implements FailureCallback {
    public final CrySootheSettingCallback owner;

    public ErrorForwarderF(CrySootheSettingCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String errorMsg) {
        owner.callback.onFailed(-1, errorMsg);
    }
}
