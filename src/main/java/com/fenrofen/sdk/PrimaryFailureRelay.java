/*
 * Delivers a message-only failure to the callback held by a PirSensitivityCallback, as onFailed
 * with code -1 and the given message.
 */
package com.fenrofen.sdk;

public final class PrimaryFailureRelay implements FailureCallback {
    public final PirSensitivityCallback pirSensitivityCallback;

    public PrimaryFailureRelay(PirSensitivityCallback pirSensitivityCallback) {
        this.pirSensitivityCallback = pirSensitivityCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.pirSensitivityCallback.callback.onFailed(-1, msg);
    }
}
