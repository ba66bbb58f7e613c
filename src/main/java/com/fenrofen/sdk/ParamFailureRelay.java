/*
 * Routes a failure message to the callback held by the given SetSleepTimeListCallback, always with
 * error code -1.
 */
package com.fenrofen.sdk;

public final class ParamFailureRelay implements FailureCallback {
    public final SetSleepTimeListCallback holder;

    public ParamFailureRelay(SetSleepTimeListCallback holder) { 
        this.holder = holder;
    }

    @Override
    public void onFailure(String msg) {
        holder.callback.onFailed(-1, msg);
    }
}
