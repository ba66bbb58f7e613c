package com.fenrofen.sdk;

/**
 * Forwards a message-only failure to the holder's callback with code -1.
 */
public final class C6FailureForwarder implements FailureCallback {
    public final ErrorCallbackHolderC6 holder;

    public C6FailureForwarder(ErrorCallbackHolderC6 holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(String msg) {
        this.holder.callback.onFailed(-1, msg);
    }
}
