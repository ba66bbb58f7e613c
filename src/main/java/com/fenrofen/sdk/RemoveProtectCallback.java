/*
 * Wraps a settings callback so a successful remove-protect change is mirrored into the user's
 * cached device parameters; failures pass through without touching the cache.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class RemoveProtectCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public RemoveProtectCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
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
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setRemoveProtectEnable(this.enable);
        }

        this.callback.onSuccess();
    }
}
