package com.fenrofen.sdk;

/**
 * Relays a failure notification to the callback of the
 * {@link AlarmFrequencyCallback}.
 */
public final class AlarmFailureRelay implements FailureCallback {

    public final AlarmFrequencyCallback holder;

    public AlarmFailureRelay(AlarmFrequencyCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        // Reads the holder's callback at failure time, so the holder must have its callback set
        // before any failure arrives.
        holder.callback.onFailed(-1, errorMsg);
    }
}
