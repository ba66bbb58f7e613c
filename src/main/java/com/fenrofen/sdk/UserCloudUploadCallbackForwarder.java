/*
 * Decorates a set-parameters callback: failures pass straight through. A success first writes the
 * stored value to the user's cached cloud upload setting, skipped when the cache is null, and then
 * calls the inner onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class UserCloudUploadCallbackForwarder implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public UserCloudUploadCallbackForwarder(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }

    @Override
    public final void onSuccess() {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setCloudUploadEnable(this.value);
        }
        this.callback.onSuccess();
    }
}
