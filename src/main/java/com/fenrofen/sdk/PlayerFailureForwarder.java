/*
 * Passes a failure message to the callback inside the wrapped CallbackAdapter, always with code
 * -1.
 */
package com.fenrofen.sdk;

public final class PlayerFailureForwarder implements FailureCallback {
    public final CallbackAdapter target;
    public PlayerFailureForwarder(CallbackAdapter target) { this.target = target; }
    @Override public final void onFailure(String errorMessage) { target.callback.onFailed(-1, errorMessage); }
}
