/*
 * Reports a message-only failure to holder.callback as onFailed with code -1, looking up the
 * callback at failure time.
 */
package com.fenrofen.sdk;

public final class PassThroughFailureHandler implements FailureCallback {
    public final PassThroughStringCallback holder;

    public PassThroughFailureHandler(PassThroughStringCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
