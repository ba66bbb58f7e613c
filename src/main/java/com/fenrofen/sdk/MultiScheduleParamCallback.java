/*
 * Relays a string-result completion to an ISetDeviceParamsCallback and, on success, records the
 * schedule string in the flightParams part of the user's cached device params; errors keep their
 * code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MultiScheduleParamCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String schedule;
    public final ISetDeviceParamsCallback callback;

    public MultiScheduleParamCallback(FenrofenUser fenrofenUser, String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.schedule = str;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // The write reaches through mDeviceParams.flightParams, so it relies on flightParams being
        // set whenever mDeviceParams is; success is relayed whether or not anything was cached.
        FenrofenUser fenrofenUser = this.user;
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.flightParams.setMultiSchedule(this.schedule);
        }
        this.callback.onSuccess();
    }
}
