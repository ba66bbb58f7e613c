/*
 * Wraps another ISetDeviceParamsCallback and, on success, caches the SD record type and duration
 * in the user's device params before passing success on. It matches SdRecordParamCallback but fits
 * where the result already arrives as a setter callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SdRecordSyncCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int recordType;
    public final int recordDuration;
    public final ISetDeviceParamsCallback callback;

    public SdRecordSyncCallback(FenrofenUser fenrofenUser, int recordType, int recordDuration, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.recordType = recordType;
        this.recordDuration = recordDuration;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int code, String msg) {
        // Failure codes and messages reach the inner callback untouched.
        this.callback.onFailed(code, msg);
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // If mDeviceParams is null, neither value is cached, but the inner onSuccess still runs.
        FenrofenUser fenrofenUser = this.user;
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.setSdRecordType(this.recordType);
            this.user.mDeviceParams.setSdRecordDuration(this.recordDuration);
        }
        this.callback.onSuccess();
    }
}
