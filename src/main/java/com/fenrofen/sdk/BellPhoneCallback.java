/*
 * Adapts a string-result reply to a settings callback, storing the requested bell phone value in
 * the user's cached device parameters only when the reply succeeds and the cache exists.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class BellPhoneCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String bellPhone;
    public final ISetDeviceParamsCallback callback;

    public BellPhoneCallback(FenrofenUser user, String bellPhone, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.bellPhone = bellPhone;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setBellPhone(this.bellPhone);
        }

        this.callback.onSuccess();
    }
}
