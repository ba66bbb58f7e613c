/*
 * Wraps a settings callback so that a confirmed abnormal-noise change is also stored in the user's
 * cached device parameters; failures skip the cache and pass the code and message straight on.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class AbnormalNoiseCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public AbnormalNoiseCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess() {
        // Without cached parameters the cache step is skipped, but the caller is still told of
        // success.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setAbnormalNoiseEnable(this.enable);
        }

        this.callback.onSuccess();
    }
}
