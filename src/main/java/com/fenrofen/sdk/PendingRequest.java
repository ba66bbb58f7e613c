/*
 * Adapts a string-result callback to a set-params one. After the device accepts the pet alarm
 * setting, the value given at construction is stored in the user's cached device params, when
 * present, and success is then reported without the response.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PendingRequest implements IStringResultCallback {
    public final FenrofenUser user;
    public final int petAlarmEnable;
    public final ISetDeviceParamsCallback callback;

    public PendingRequest(FenrofenUser user, int petAlarmEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.petAlarmEnable = petAlarmEnable;
        this.callback = callback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String response) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setPetAlarmEnable(this.petAlarmEnable);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int errCode, String errorMessage) {
        // Failures go through with their own code and message.
        this.callback.onFailed(errCode, errorMessage);
    }
}
