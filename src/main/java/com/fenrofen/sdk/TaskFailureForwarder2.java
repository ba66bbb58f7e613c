/*
 * Forwards a failure string to the MusicCyclicalCallback holder's callback as onFailed with the
 * fixed code -1.
 */
package com.fenrofen.sdk;

public final class TaskFailureForwarder2 implements FailureCallback {

    public final MusicCyclicalCallback holder;

    public TaskFailureForwarder2(MusicCyclicalCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String failureResult) {
        holder.callback.onFailed(-1, failureResult);
    }
}
