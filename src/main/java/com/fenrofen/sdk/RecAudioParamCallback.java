/*
 * Makes the same cache update as RecAudioCallback, but is itself an ISetDeviceParamsCallback that
 * wraps another one. On success the cached rec_audio_en is set, then the wrapped callback is told;
 * failures pass through with their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class RecAudioParamCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int recAudioEnable;
    public final ISetDeviceParamsCallback callback;

    public RecAudioParamCallback(FenrofenUser user, int recAudioEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.recAudioEnable = recAudioEnable;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setRec_audio_en(recAudioEnable);
        }
        callback.onSuccess();
    }

    @Override
    public void onFailed(int errCode, String error) {
        callback.onFailed(errCode, error);
    }
}
