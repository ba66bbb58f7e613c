package com.fenrofen.sdk;

/**
 * Routes a failure to the alarm plan holder's callback with code -1.
 */
public final class AlarmPlanFailureForwarder implements FailureCallback {
    public final AlarmPlanCallback holder;

    public AlarmPlanFailureForwarder(AlarmPlanCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String s) {
        holder.callback.onFailed(-1, s);
    }
}
