/*
 * When onFailure fires, the holder's current callback receives onFailed with code -1 and the
 * unchanged message.
 */
package com.fenrofen.sdk;

public final class PirDurationFailureHandler implements FailureCallback {
    public final PirDurationCallback holder;

    public PirDurationFailureHandler(PirDurationCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
