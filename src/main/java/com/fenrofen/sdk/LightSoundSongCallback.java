/*
 * Adapts a string reply to an ISetDeviceParamsCallback for the light-and-sound song choice.
 * Success stores selectSong in the user's cached device params and drops the reply text, while
 * onError becomes onFailed with the same code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Forwarder: on success caches the selected light+sound song. */
public final class LightSoundSongCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int selectSong;
    public final ISetDeviceParamsCallback callback;

    public LightSoundSongCallback(FenrofenUser user, int selectSong, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.selectSong = selectSong;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String successMsg) {
        // Skipped when params are not loaded; the caller gets onSuccess either way.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setLightSoundSelectSong(selectSong);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int code, String errorMsg) {
        callback.onFailed(code, errorMsg);
    }
}
