/*
 * Once the device accepts the no-eat detection setting, stores the enable value in the user's
 * cached device params, if they are loaded, and then signals success. Errors are forwarded with
 * their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class NoEatDetCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;
    public final int enable;

    public NoEatDetCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        if(this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setNoEatDetEnable(this.enable);
        }

        this.callback.onSuccess();
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onFailed(code, error);
    }
}
