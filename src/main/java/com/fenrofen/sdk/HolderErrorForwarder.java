/*
 * Turns a message-only failure into the holder callback's onFailed with code -1, so string-only
 * failure paths reach the int-coded callback.
 */
package com.fenrofen.sdk;

public final class HolderErrorForwarder implements FailureCallback {

    public final SetAovRecordDelayCallback holder;

    public HolderErrorForwarder(SetAovRecordDelayCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
