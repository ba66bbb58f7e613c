/*
 * Forwards a failure message to the cb of a CryDetEnableCallback as onFailed with code -1.
 */
package com.fenrofen.sdk;

public final class ShareFailureForwarder implements FailureCallback {
    public final CryDetEnableCallback holder;

    public ShareFailureForwarder(CryDetEnableCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errMsg) {
        holder.cb.onFailed(-1, errMsg);
    }
}
