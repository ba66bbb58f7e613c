/*
 * Completes a smart detection sensitivity setting. Errors pass through unchanged, and a success
 * writes value into the user's cached device params before calling onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// Callback for setting smart detection sensitivity

public final class SmartDetSensitivityCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int mode;
    public final int value;
    public final FenrofenUser user;

    public SmartDetSensitivityCallback(FenrofenUser user, int mode, int value,
                                       ISetDeviceParamsCallback setDeviceParamsCallback) {
        this.user = user;
        this.mode = mode;
        this.value = value;
        this.callback = setDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            // mode 0 picks the front sensitivity and any other mode the regular one. Example: mode
            // 1 with value 5 calls setSmartDetSensitivity(5).
            if (this.mode == 0) {
                this.user.mDeviceParams.setSmartDetFrontSensitivity(this.value);
            } else {
                this.user.mDeviceParams.setSmartDetSensitivity(this.value);
            }
        }
        // Reached even with a null mDeviceParams, in which case nothing is cached.
        this.callback.onSuccess();
    }
}
