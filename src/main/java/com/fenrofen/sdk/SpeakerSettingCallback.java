/*
 * Completes a speaker setting. Errors pass through with their code and leave the cached params
 * untouched, while success updates the cached speaker value before notifying the callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SpeakerSettingCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int speaker;
    public final ISetDeviceParamsCallback callback;

    public SpeakerSettingCallback(FenrofenUser user, int speaker,
                                  ISetDeviceParamsCallback callback) {
        this.user = user;
        this.speaker = speaker;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        // With no cached params on the user the update is skipped, but success is still reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setSpeaker(speaker);
        }
        callback.onSuccess();
    }
}
