/*
 * Decorates an ISetDeviceParamsCallback so that a successful volume set also updates the speak
 * volume cached in the user's mDeviceParams. Failure passes code and message through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetSpeakVolumeCallback implements ISetDeviceParamsCallback {

    public final FenrofenUser user;
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public SetSpeakVolumeCallback(FenrofenUser user, int volume, ISetDeviceParamsCallback res) {
        this.user = user;
        this.volume = volume;
        this.callback = res;
    }

    @Override
    public void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        // Skipped when nothing is cached, though success is still reported.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSpeakVolume(this.volume);
        }
        this.callback.onSuccess();
    }
}
