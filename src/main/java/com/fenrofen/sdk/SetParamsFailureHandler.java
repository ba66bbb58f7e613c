/*
 * Passes a failure message to holder.callback with the fixed code -1; the handler keeps no
 * callback of its own.
 */
package com.fenrofen.sdk;

public final class SetParamsFailureHandler implements FailureCallback {
    public final SetParamsCallbackAdapter holder;

    public SetParamsFailureHandler(SetParamsCallbackAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
