package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Caches the accepted human frame flag and then reports success.
 */
public final class HumanFrameParamsCallback implements ISetDeviceParamsCallback {
    public final int humanFrameEnable;
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;

    public HumanFrameParamsCallback(FenrofenUser user, int humanFrameEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.humanFrameEnable = humanFrameEnable;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // With no cached params only the notification happens.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setHumanFrameEnable(humanFrameEnable);
        }
        callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        // On failure the cache is not touched.
        callback.onFailed(errorCode, errorMsg);
    }
}
