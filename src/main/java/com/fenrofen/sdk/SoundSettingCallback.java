/*
 * Completes a sound-level request: on success it stores the requested level as the base sound in
 * the user's cached device params, if present, and reports success; errors pass through with their
 * code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback implementation for setting sound level.
 */
public final class SoundSettingCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int soundLevel;
    public final ISetDeviceParamsCallback callback;

    public SoundSettingCallback(FenrofenUser user, int soundLevel, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.soundLevel = soundLevel;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String data) {
        if (user.mDeviceParams != null) {
            // The level is stored as given, without a range check.
            user.mDeviceParams.setBaseSound(soundLevel);
        }
        callback.onSuccess();
    }
}
