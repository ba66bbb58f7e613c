/*
 * Wraps a set-parameters callback for an SD record type change: errors pass through with their
 * code and message. On success the stored type is written into the user's cached parameters,
 * skipped when none are loaded, and then onSuccess is called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class UserSdRecordTypeCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int recordType;
    public final ISetDeviceParamsCallback callback;

    public UserSdRecordTypeCallback(FenrofenUser user, int recordType, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.recordType = recordType;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSdRecordType(this.recordType);
        }
        this.callback.onSuccess();
    }
}
