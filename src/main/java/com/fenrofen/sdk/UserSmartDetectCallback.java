/*
 * Wraps a set-parameters callback for a smart detection switch: errors pass through. On success
 * the stored value goes into one of two cached fields before onSuccess is called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class UserSmartDetectCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int mode;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public UserSmartDetectCallback(FenrofenUser user, int mode, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.mode = mode;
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
            // Only mode 0 selects the front field; any other mode, for example 1 or 2, writes
            // setSmartDetEnable instead.
            if (this.mode == 0) {
                this.user.mDeviceParams.setSmartDetFrontEnable(this.value);
            } else {
                this.user.mDeviceParams.setSmartDetEnable(this.value);
            }
        }
        this.callback.onSuccess();
    }
}
