/*
 * Wraps a device-params callback so that a successful set also writes the chime volume into the
 * user's cached DeviceParams, if one exists, before passing success on. Failures go to the wrapped
 * callback with their code and message and leave the cache untouched.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/** Updates the wireless chime volume in DeviceParams on success. */
public final class WirelessChimeVolumeCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser    user;
    public final int          volume;
    public final ISetDeviceParamsCallback callback;

    public WirelessChimeVolumeCallback(FenrofenUser user, int volume, ISetDeviceParamsCallback callback) {
        this.user     = user;
        this.volume   = volume;
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setWirelessChimeVolume(volume);
        }
        callback.onSuccess();
    }
}
