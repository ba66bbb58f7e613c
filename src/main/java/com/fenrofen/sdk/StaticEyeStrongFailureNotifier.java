/*
 * Passes a failure message to the inner callback of the static eye strong callback as a failed
 * result, using the fixed code -1.
 */
package com.fenrofen.sdk;

public final class StaticEyeStrongFailureNotifier implements FailureCallback {

    public final SetStaticEyeStrongCallback staticEyeStrongCallback;

    public StaticEyeStrongFailureNotifier(SetStaticEyeStrongCallback staticEyeStrongCallback) {
        this.staticEyeStrongCallback = staticEyeStrongCallback;
    }

    @Override
    public void onFailure(String msg) {
        staticEyeStrongCallback.callback.onFailed(-1, msg);
    }
}
