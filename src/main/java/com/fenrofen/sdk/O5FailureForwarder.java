package com.fenrofen.sdk;

/**
 * Forwards a message-only failure to the holder's callback with the fixed code -1.
 */
public final class O5FailureForwarder implements FailureCallback {
    public final AnimalDetLevelCallback holder;

    public O5FailureForwarder(AnimalDetLevelCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(String msg) {
        this.holder.callback.onFailed(-1, msg);
    }
}
