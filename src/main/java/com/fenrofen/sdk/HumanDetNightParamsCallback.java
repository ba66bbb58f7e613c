package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

// human detection night callback
public final class HumanDetNightParamsCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;

    public final int humanDetNightEnable;

    public final ISetDeviceParamsCallback callback;

    public HumanDetNightParamsCallback(FenrofenUser user, int humanDetNightEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.humanDetNightEnable = humanDetNightEnable;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess() {
        // A null params cache is skipped rather than created; the caller still gets success.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setHumanDetNightEnable(humanDetNightEnable);
        }
        // Called after the cache write, so the caller sees the new night setting in the cache.
        callback.onSuccess();
    }
}
