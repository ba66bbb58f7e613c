/*
 * Adapts a string-result callback to a set-params one. On success, the PTZ mode given at
 * construction is stored in the user's cached device params, if present, and success is then
 * reported without the response text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PtzModeCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int ptzMode;
    public final ISetDeviceParamsCallback callback;

    public PtzModeCallback(FenrofenUser user, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = user;
        this.ptzMode = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String jsonStr) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setPtzMode(this.ptzMode);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int errCode, String errorMessage) {
        // The error code and message reach the caller unchanged, and the cache is left as it was.
        this.callback.onFailed(errCode, errorMessage);
    }
}
