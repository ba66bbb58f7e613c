/*
 * Forwards a message-only failure to the PendingRequest holder's callback as code -1, keeping the
 * same message.
 */
package com.fenrofen.sdk;

// forwards failures to the holder's callback
public final class RecordFailureHandler implements FailureCallback {
    public final PendingRequest holder;

    public RecordFailureHandler(PendingRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
