/*
 * Adapts a string-result callback to a device-params setter callback for the Wi-Fi frequency
 * value. Errors pass straight through unchanged, and on success the chosen value is copied into
 * the user's cached device params before success is reported.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class WifiFrequencySetCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback setDeviceParamsCallback;
    public final int wifiFrequency;

    public WifiFrequencySetCallback(FenrofenUser FenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = FenrofenUser;
        this.wifiFrequency = i;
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
            this.user.mDeviceParams.setWifiFrequency(this.wifiFrequency);
        }
        this.setDeviceParamsCallback.onSuccess();
    }
}
