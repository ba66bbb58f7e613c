/*
 * Completes a smart detection frame enable setting, and is also reached through
 * ForwardSmartDetectionCallback. Errors pass through, and a success caches value before calling
 * onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// Callback for setting smart detection frame enable

public final class SmartDetectionCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int mode;
    public final FenrofenUser user;
    public final int value;

    public SmartDetectionCallback(FenrofenUser user, int mode, int i,
                                  ISetDeviceParamsCallback setDeviceParamsCallback) {
        this.user = user;
        this.mode = mode;
        this.value = i;
        this.callback = setDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            // mode 0 writes the front frame enable and any other mode writes the regular one; for
            // example, mode 2 with value 1 calls setSmartDetFrameEnable(1).
            if (this.mode == 0) {
                this.user.mDeviceParams.setSmartDetFrontFrameEnable(this.value);
            } else {
                this.user.mDeviceParams.setSmartDetFrameEnable(this.value);
            }
        }
        // Called after the cache write, so mDeviceParams already holds the new value inside
        // onSuccess.
        this.callback.onSuccess();
    }
}
