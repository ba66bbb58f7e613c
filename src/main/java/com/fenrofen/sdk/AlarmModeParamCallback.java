/*
 * Bridges a string-result completion to an ISetDeviceParamsCallback and, on success, mirrors the
 * requested alarm mode into the user's cached device params. The error code and message pass
 * through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class AlarmModeParamCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int alarmMode;
    public final ISetDeviceParamsCallback callback;

    public AlarmModeParamCallback(FenrofenUser fenrofenUser, int alarmMode, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.alarmMode = alarmMode;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // The cache is written before onSuccess is relayed, so the caller already sees the new
        // mode there; with no cached params the write is skipped, but success is still reported.
        FenrofenUser fenrofenUser = this.user;
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.setAlarmMode(this.alarmMode);
        }
        this.callback.onSuccess();
    }
}
