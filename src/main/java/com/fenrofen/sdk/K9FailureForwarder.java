package com.fenrofen.sdk;

/**
 * Adapts a message-only failure into the holder's callback, always with code -1 since no numeric
 * code is available here.
 */
public final class K9FailureForwarder implements FailureCallback {
    public final ErrorCallbackHolderK9 holder;

    public K9FailureForwarder(ErrorCallbackHolderK9 holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(String msg) {
        this.holder.callback.onFailed(-1, msg);
    }
}
