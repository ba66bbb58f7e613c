/*
 * Finishes a recording-audio enable change that arrives as a string result. On success the
 * rec_audio_en value in the cached device params is updated before the caller's onSuccess. Errors
 * are forwarded as onFailed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class RecAudioCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int recAudioEnable;
    public final ISetDeviceParamsCallback callback;

    public RecAudioCallback(FenrofenUser user, int recAudioEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.recAudioEnable = recAudioEnable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // The update is skipped while params are not cached; success is reported either way.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setRec_audio_en(recAudioEnable);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int apiCode, String message) {
        callback.onFailed(apiCode, message);
    }
}
