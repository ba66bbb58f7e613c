/*
 * Converts a string-result reply into a settings outcome and, on success, records the requested
 * music cyclical value in the user's cached device parameters before telling the caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MusicCyclicalCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int musicCyclical;
    public final ISetDeviceParamsCallback callback;

    public MusicCyclicalCallback(FenrofenUser user, int musicCyclical, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.musicCyclical = musicCyclical;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Failures leave the cache unchanged and keep the original code and message.
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setMusicCyclical(this.musicCyclical);
        }

        this.callback.onSuccess();
    }
}
