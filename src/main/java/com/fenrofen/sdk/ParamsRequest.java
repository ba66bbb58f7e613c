/*
 * Adapts a string-result callback to a set-params one. On success, the mark time chosen at
 * construction is written into the user's cached device params, if any, before success is
 * reported; the response text is ignored.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ParamsRequest implements IStringResultCallback {
    public final FenrofenUser user;
    public final int markTime;
    public final ISetDeviceParamsCallback callback;

    public ParamsRequest(FenrofenUser user, int markTime, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.markTime = markTime;
        this.callback = callback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String response) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setMarkTime(this.markTime);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int errCode, String errorMessage) {
        // Errors keep the code and message they arrived with.
        this.callback.onFailed(errCode, errorMessage);
    }
}
