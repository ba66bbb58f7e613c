/*
 * Forwards a failure message to the onFailed of the callback held by a CallbackForwarder, using
 * code -1.
 */
package com.fenrofen.sdk;

public final class ErrorForwarder implements FailureCallback {
    public final CallbackForwarder listener;
    public ErrorForwarder(CallbackForwarder listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(String msg) {
        listener.callback.onFailed(-1, msg);
    }
}
