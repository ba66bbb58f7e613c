/*
 * Completes a PTZ-linkage change. On success it records the new value in the user's cached device
 * params, if those are loaded, and then calls the params callback's onSuccess; the reply text is
 * ignored.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PtzLinkageCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int ptzLinkage;
    public final FenrofenUser user;

    public PtzLinkageCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.ptzLinkage = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        // Errors reach the caller with their original code and message, and the cache is left
        // unchanged.
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setPtzLinkage(this.ptzLinkage);
        }
        this.callback.onSuccess();
    }
}
