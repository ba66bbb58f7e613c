/*
 * Forwards a failure message to the SafeFenceSwitchCallback's callback as onFailed, using -1
 * because no error code comes with it.
 */
package com.fenrofen.sdk;

public final class SafeFenceFailureForwarder implements FailureCallback {
    public final SafeFenceSwitchCallback holder;

    public SafeFenceFailureForwarder(SafeFenceSwitchCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errMsg) {
        holder.callback.onFailed(-1, errMsg);
    }
}
