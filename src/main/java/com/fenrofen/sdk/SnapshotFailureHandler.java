/*
 * Forwards a message-only failure to the RecAudioCallback holder's callback as code -1, keeping
 * the same message.
 */
package com.fenrofen.sdk;

// forwards failures to the holder's callback
public final class SnapshotFailureHandler implements FailureCallback {
    public final RecAudioCallback holder;

    public SnapshotFailureHandler(RecAudioCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
