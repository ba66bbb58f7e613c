package com.fenrofen.sdk;

/**
 * Relays a failure notification to the callback of the
 * {@link AlarmCallbackHolder}.
 */
public final class AlarmFailureRelay implements FailureCallback {

    public final AlarmCallbackHolder holder;

    public AlarmFailureRelay(AlarmCallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        // Reads the holder's callback at failure time, so the holder must have its callback set
        // before any failure arrives.
        holder.callback.onFailed(-1, errorMsg);
    }
}
