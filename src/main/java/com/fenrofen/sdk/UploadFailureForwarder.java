/*
 * Forwards a failure string to the FullTimeFrameRateCallback holder's cb field as onFailed with
 * the fixed code -1.
 */
package com.fenrofen.sdk;

public final class UploadFailureForwarder implements FailureCallback {

    public final FullTimeFrameRateCallback holder;

    public UploadFailureForwarder(FullTimeFrameRateCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String failureResult) {
        holder.cb.onFailed(-1, failureResult);
    }
}
