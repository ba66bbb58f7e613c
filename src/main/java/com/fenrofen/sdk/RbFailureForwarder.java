/*
 * Forwards a failure message to the holder's callback as onFailed with code -1, unchanged.
 */
package com.fenrofen.sdk;

public final class RbFailureForwarder implements FailureCallback {
    public final ErrorCallbackHolderRb holder;

    public RbFailureForwarder(ErrorCallbackHolderRb holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(String msg) {
        this.holder.callback.onFailed(-1, msg);
    }
}
