/*
 * Adapts a string-result request to an ISetDeviceParamsCallback for the danger area switch. A
 * success updates the user's device parameters before the caller is told, and an error is
 * forwarded as onFailed with its code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class DangerAreaSwitchCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public DangerAreaSwitchCallback(FenrofenUser fenrofenUser, int enable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.enable = enable;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // Writing before notifying means a caller that reads the parameters from onSuccess sees
        // the new value; with no parameter object, only the notification happens.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setDangerAreaSwitch(this.enable);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }
}
