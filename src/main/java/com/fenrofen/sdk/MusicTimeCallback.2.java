package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Updates the music time in DeviceParams on success. */
public final class MusicTimeCallback implements IStringResultCallback {
    public final FenrofenUser    user;
    public final int          musicTime;
    public final ISetDeviceParamsCallback callback;

    public MusicTimeCallback(FenrofenUser user, int musicTime, ISetDeviceParamsCallback callback) {
        this.user      = user;
        this.musicTime = musicTime;
        this.callback  = callback;
    }

    @Override
    public void onError(int code, String msg) {
        // On error, the cached music time keeps its previous value.
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        // The server result is ignored; music time is cached only if params exist, then success is
        // reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setMusicTime(musicTime);
        }
        callback.onSuccess();
    }
}
