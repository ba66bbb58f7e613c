/*
 * On a successful reply, stores the requested music time in the user's cached device parameters,
 * if present, and then signals success; error replies become onFailed with the same code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MusicTimeCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int musicTime;
    public final ISetDeviceParamsCallback callback;

    public MusicTimeCallback(FenrofenUser user, int musicTime, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.musicTime = musicTime;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setMusicTime(this.musicTime);
        }

        this.callback.onSuccess();
    }
}
