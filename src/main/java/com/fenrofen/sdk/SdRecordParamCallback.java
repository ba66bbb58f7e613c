/*
 * Relays a string-result completion to an ISetDeviceParamsCallback and, on success, writes both
 * the SD record type and the record duration into the user's cached device params; errors pass
 * through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SdRecordParamCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int recordType;
    public final int recordDuration;
    public final ISetDeviceParamsCallback callback;

    public SdRecordParamCallback(FenrofenUser fenrofenUser, int recordType, int recordDuration, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.recordType = recordType;
        this.recordDuration = recordDuration;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // Type and duration are cached together inside one null check, so either both are updated
        // or neither is; success is reported in both cases.
        FenrofenUser fenrofenUser = this.user;
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.setSdRecordType(this.recordType);
            this.user.mDeviceParams.setSdRecordDuration(this.recordDuration);
        }
        this.callback.onSuccess();
    }
}
