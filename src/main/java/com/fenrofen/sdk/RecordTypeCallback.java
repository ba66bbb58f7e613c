/*
 * Adapts a string-result callback to a set-params one. On success, the record type given at
 * construction is stored in the user's cached device params, if present, before success is
 * reported without the response text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class RecordTypeCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int recordType;
    public final ISetDeviceParamsCallback callback;

    public RecordTypeCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.recordType = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String jsonStr) {
        // Without a cache the store is skipped, yet success is still sent.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setRecordType(this.recordType);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int errCode, String errorMessage) {
        this.callback.onFailed(errCode, errorMessage);
    }
}
