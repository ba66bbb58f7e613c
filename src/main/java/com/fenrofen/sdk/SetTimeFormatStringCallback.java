/*
 * String-result variant of SetTimeFormatEnableCallback. onError becomes onFailed with the same
 * code. onSuccess ignores the reply, caches the flag as 1 or 0 in the user's mDeviceParams when
 * present, and then calls onSuccess with no data.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetTimeFormatStringCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final boolean enable;
    public final ISetDeviceParamsCallback callback;

    public SetTimeFormatStringCallback(FenrofenUser user, boolean enable, ISetDeviceParamsCallback res) {
        this.user = user;
        this.enable = enable;
        this.callback = res;
    }

    @Override
    public void onError(int code, String msg) {
        this.callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setTimeFormatEnable(this.enable ? 1 : 0);
        }
        this.callback.onSuccess();
    }
}
