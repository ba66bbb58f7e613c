package com.fenrofen.sdk;

/**
 * Routes a failure to the callback held by the frame rate holder, using code -1.
 */
public final class FrameRateFailureForwarder implements FailureCallback {
    public final FrameRateCallback holder;

    public FrameRateFailureForwarder(FrameRateCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String s) {
        holder.cb.onFailed(-1, s);
    }
}
