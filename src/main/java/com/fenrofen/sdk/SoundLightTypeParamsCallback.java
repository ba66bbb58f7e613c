package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

// sound light type callback
public final class SoundLightTypeParamsCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;

    public final int soundLightType;

    public final ISetDeviceParamsCallback callback;

    public SoundLightTypeParamsCallback(FenrofenUser user, int soundLightType, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.soundLightType = soundLightType;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess() {
        // The cache changes only on success, and only when params are already loaded.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setSoundLightType(soundLightType);
        }
        // The caller is notified after the cache update, even when there was no cache to update.
        callback.onSuccess();
    }
}
