/*
 * Passes a failure message on to the HumanFrameCallback's own callback as onFailed with code -1.
 */
package com.fenrofen.sdk;

public final class FailureForwarder implements FailureCallback {
    public final HumanFrameCallback holder;

    public FailureForwarder(HumanFrameCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String s) {
        holder.callback.onFailed(-1, s);
    }
}
