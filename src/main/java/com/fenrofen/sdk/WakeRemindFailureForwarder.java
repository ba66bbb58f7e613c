/*
 * Forwards a failure message to the WakeRemindCallback's callback as onFailed, supplying code -1.
 */
package com.fenrofen.sdk;

public final class WakeRemindFailureForwarder implements FailureCallback {
    public final WakeRemindCallback holder;

    public WakeRemindFailureForwarder(WakeRemindCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errMsg) {
        holder.callback.onFailed(-1, errMsg);
    }
}
