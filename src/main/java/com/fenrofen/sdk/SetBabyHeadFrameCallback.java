/*
 * Completes a baby head frame setting. An error passes its code and message to the caller, and a
 * success stores param in the user's cached device params before calling onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// Callback for setting the baby head frame parameter

public final class SetBabyHeadFrameCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int param;
    public final FenrofenUser user;

    public SetBabyHeadFrameCallback(FenrofenUser user, int i, ISetDeviceParamsCallback setDeviceParamsCallback) {
        this.user = user;
        this.param = i;
        this.callback = setDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // When mDeviceParams is null the cache is left alone but onSuccess still fires; the result
        // text is unused.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setBabyHeadFrame(this.param);
        }
        this.callback.onSuccess();
    }
}
