/*
 * Adapts a string-result callback to a set-params one. On success, the mark temperature given at
 * construction is stored in the user's cached device params, if present, and the response text is
 * dropped. Errors keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MarkTemperatureCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int markTemperature;
    public final ISetDeviceParamsCallback callback;

    public MarkTemperatureCallback(FenrofenUser user, int i, ISetDeviceParamsCallback setDeviceParamsCallback) {
        this.user = user;
        this.markTemperature = i;
        this.callback = setDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String ret) {
        // A null cache skips only the store, not the success report.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setMarkTemperature(this.markTemperature);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int errCode, String message) {
        this.callback.onFailed(errCode, message);
    }
}
