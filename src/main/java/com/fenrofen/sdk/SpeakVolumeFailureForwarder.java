package com.fenrofen.sdk;

/**
 * Forwards a message-only failure to the holder's callback with code -1.
 */
public final class SpeakVolumeFailureForwarder implements FailureCallback {
    public final SpeakVolumeCallback holder;

    public SpeakVolumeFailureForwarder(SpeakVolumeCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(String msg) {
        this.holder.callback.onFailed(-1, msg);
    }
}
