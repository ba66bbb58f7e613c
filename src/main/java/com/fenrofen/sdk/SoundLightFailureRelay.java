/*
 * Passes a message-only failure to the callback held by a SoundLightParamCallback, calling
 * onFailed with code -1 and the message.
 */
package com.fenrofen.sdk;

public final class SoundLightFailureRelay implements FailureCallback {
    public final SoundLightParamCallback soundLightCallback;

    public SoundLightFailureRelay(SoundLightParamCallback soundLightParamCallback) {
        this.soundLightCallback = soundLightParamCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.soundLightCallback.callback.onFailed(-1, msg);
    }
}
