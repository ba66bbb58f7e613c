/*
 * Forwards a message-only failure to the holder callback's onFailed with code -1, bridging
 * FailureCallback to the int-coded callback.
 */
package com.fenrofen.sdk;

public final class ListenerErrorForwarder implements FailureCallback {

    public final BellPhoneCallback holder;

    public ListenerErrorForwarder(BellPhoneCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
