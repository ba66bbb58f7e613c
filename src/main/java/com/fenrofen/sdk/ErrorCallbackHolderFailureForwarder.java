package com.fenrofen.sdk;

/**
 * Forwards a message-only failure to the holder's callback with code -1.
 */
public final class ErrorCallbackHolderFailureForwarder implements FailureCallback {
    public final ErrorCallbackHolder holder;

    public ErrorCallbackHolderFailureForwarder(ErrorCallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(String msg) {
        this.holder.callback.onFailed(-1, msg);
    }
}
