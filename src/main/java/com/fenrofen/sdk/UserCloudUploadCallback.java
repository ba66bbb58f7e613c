/*
 * Wraps a set-parameters callback for a cloud upload change, and errors pass through with their
 * code and message. On success the stored value is written into the user's cached parameters, if
 * they are loaded, before onSuccess is called, so the cache is current when the caller hears back.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class UserCloudUploadCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public UserCloudUploadCallback(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setCloudUploadEnable(this.value);
        }
        this.callback.onSuccess();
    }
}
