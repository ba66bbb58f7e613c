/*
 * Once the device accepts a mirror setting, stores the requested enable value in the user's cached
 * device params, if they are loaded, and then signals success. Errors are forwarded with their
 * code, and the reply string is not used.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MirrorEnableCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;
    public final int enable;

    public MirrorEnableCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        if(this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setMirrorEnable(this.enable);
        }

        this.callback.onSuccess();
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onFailed(code, error);
    }
}
