/*
 * Forwards a failure string to the FoodShortageDetectionCallback holder's callback as onFailed
 * with the fixed code -1.
 */
package com.fenrofen.sdk;

public final class SyncFailureForwarder implements FailureCallback {

    public final FoodShortageDetectionCallback holder;

    public SyncFailureForwarder(FoodShortageDetectionCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String failureResult) {
        holder.callback.onFailed(-1, failureResult);
    }
}
