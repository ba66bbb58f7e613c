/*
 * Relays a string-result completion to an ISetDeviceParamsCallback and, on success, stores the
 * given TimeLapseRecordingInfo object in the user's cached device params; failures keep their code
 * and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.TimeLapseRecordingInfo;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class TimeLapseConfigCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final TimeLapseRecordingInfo info;
    public final ISetDeviceParamsCallback callback;

    public TimeLapseConfigCallback(FenrofenUser fenrofenUser, TimeLapseRecordingInfo timeLapseRecordingInfo, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.info = timeLapseRecordingInfo;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        FenrofenUser fenrofenUser = this.user;
        // Caching needs both mDeviceParams and info to be non-null, so a null info still reports
        // success but leaves the cached config as it was.
        if (fenrofenUser.mDeviceParams != null && this.info != null) {
            fenrofenUser.mDeviceParams.setTimeLapseRecordingConfig(this.info);
        }
        this.callback.onSuccess();
    }
}
