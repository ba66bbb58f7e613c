/*
 * Wraps a string-result callback so that a successful chime volume change also stores the volume
 * in the user's cached device params before the reply is passed on; errors are forwarded
 * unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ChimeVolumeCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final IStringResultCallback callback;
    public final int volume;

    public ChimeVolumeCallback(int volume, FenrofenUser user, IStringResultCallback callback) {
        this.user = user;
        this.volume = volume;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // As in the sibling callbacks, the cache is only updated when it has been loaded.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setChimeMotionVolume(this.volume);
        }
        // The caller receives the device's reply string, not the volume that was set.
        this.callback.onSuccess(result);
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onError(code, error);
    }
}
