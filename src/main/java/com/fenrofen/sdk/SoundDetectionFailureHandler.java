/*
 * Sends a failure message on to the holder's callback with code -1, as the FailureCallback
 * interface carries only text.
 */
package com.fenrofen.sdk;

public final class SoundDetectionFailureHandler implements FailureCallback {
    public final SoundDetectionCallback holder;

    public SoundDetectionFailureHandler(SoundDetectionCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
