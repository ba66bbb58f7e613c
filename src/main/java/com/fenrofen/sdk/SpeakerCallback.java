/*
 * Wraps an ISetDeviceParamsCallback for a speaker setting. Failures pass on with the same code and
 * message, and a success caches param as the speaker value before the wrapped callback's
 * onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

// Callback for setting speaker parameters

public final class SpeakerCallback implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback finalCallback;
    public final int param;
    public final FenrofenUser user;

    public SpeakerCallback(FenrofenUser user, int i, ISetDeviceParamsCallback setDeviceParamsCallback) {
        this.user = user;
        this.param = i;
        this.finalCallback = setDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int code, String msg) {
        this.finalCallback.onFailed(code, msg);
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // Skipped when mDeviceParams is null; the wrapped callback is notified anyway.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSpeaker(this.param);
        }
        this.finalCallback.onSuccess();
    }
}
