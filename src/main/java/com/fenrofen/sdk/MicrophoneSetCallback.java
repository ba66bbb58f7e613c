/*
 * Adapts a string-result callback to a device-params setter callback for the microphone value.
 * Errors pass straight through unchanged, and on success the chosen value is copied into the
 * user's cached device params before success is reported.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MicrophoneSetCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int microphoneValue;
    public final ISetDeviceParamsCallback setDeviceParamsCallback;

    public MicrophoneSetCallback(FenrofenUser FenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = FenrofenUser;
        this.microphoneValue = i;
        this.setDeviceParamsCallback = iSetDeviceParamsCallback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        this.setDeviceParamsCallback.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        // When no params are cached, the cache update is skipped, but the caller is still told of
        // success.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setMicrophone(this.microphoneValue);
        }
        this.setDeviceParamsCallback.onSuccess();
    }
}
