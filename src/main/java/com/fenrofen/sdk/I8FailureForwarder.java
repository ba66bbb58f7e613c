package com.fenrofen.sdk;

/**
 * Forwards a message-only failure to the holder's callback, with the fixed code -1.
 */
public final class I8FailureForwarder implements FailureCallback {
    public final SetParamsResultCallback holder;

    public I8FailureForwarder(SetParamsResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(String msg) {
        this.holder.callback.onFailed(-1, msg);
    }
}
