/*
 * Adapts a string-result request to an ISetDeviceParamsCallback for the flight PIR enable setting.
 * On success the value goes into the flight section of the user's device parameters, then the
 * caller is signalled; errors become onFailed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class FlightPirEnableStringCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public FlightPirEnableStringCallback(FenrofenUser fenrofenUser, int enable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.enable = enable;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // Only the outer object is checked here, so flightParams must be present whenever
        // mDeviceParams is set.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.flightParams.setPirEnable(this.enable);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }
}
