/*
 * Forwards a failure string to the LedEnableCallback holder's callback as onFailed with the fixed
 * code -1.
 */
package com.fenrofen.sdk;

public final class ConfigFailureForwarder implements FailureCallback {

    public final LedEnableCallback holder;

    public ConfigFailureForwarder(LedEnableCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String failureResult) {
        holder.callback.onFailed(-1, failureResult);
    }
}
