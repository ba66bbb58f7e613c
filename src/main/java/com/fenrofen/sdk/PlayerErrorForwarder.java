/*
 * Reports a code-less failure message to the SetManualLightingStringCallback parent's callback as
 * onFailed, always with code -1.
 */
package com.fenrofen.sdk;

public final class PlayerErrorForwarder implements FailureCallback {
    public final SetManualLightingStringCallback parent;

    public PlayerErrorForwarder(SetManualLightingStringCallback setManualLightingStringCallback) {
        this.parent = setManualLightingStringCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.parent.callback.onFailed(-1, msg);
    }
}
