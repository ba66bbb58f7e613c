package com.fenrofen.sdk;

/**
 * Forwards a message-only failure to the holder's callback with the fixed code -1.
 */
public final class AnimalDetLevelFailureForwarder implements FailureCallback {
    public final AnimalDetLevelCallback holder;

    public AnimalDetLevelFailureForwarder(AnimalDetLevelCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(String msg) {
        this.holder.callback.onFailed(-1, msg);
    }
}
