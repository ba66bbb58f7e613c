/*
 * Forwards a failure message to the holder's callback with code -1, since FailureCallback supplies
 * no numeric code.
 */
package com.fenrofen.sdk;

public final class PirDetParamsFailureHandler implements FailureCallback {
    public final PirDetParamsCallback holder;

    public PirDetParamsFailureHandler(PirDetParamsCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
