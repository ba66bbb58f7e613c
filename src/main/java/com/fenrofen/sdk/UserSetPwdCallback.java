/*
 * Wraps a set-parameters callback for a password change: errors pass through. On success the
 * user's cached parameters, when loaded, get setIsVideoSetPwd(0) before onSuccess, and the
 * password itself is never held or cached here.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class UserSetPwdCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;

    public UserSetPwdCallback(FenrofenUser user, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setIsVideoSetPwd(0);
        }
        this.callback.onSuccess();
    }
}
