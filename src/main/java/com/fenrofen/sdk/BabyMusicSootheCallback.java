/*
 * Completes a baby music soothe setting. Errors pass their code and message straight to the
 * caller. A success first records param in the user's cached device params, then calls onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// Callback for setting baby music soothing

public final class BabyMusicSootheCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int param;
    public final FenrofenUser user;

    public BabyMusicSootheCallback(FenrofenUser user, int param, ISetDeviceParamsCallback setDeviceParamsCallback) {
        this.user = user;
        this.param = param;
        this.callback = setDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // When mDeviceParams is null the cache is skipped but the caller still gets onSuccess; the
        // server's result text is never read.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setBabyMusicSoothes(this.param);
        }
        // Runs after the cache write, so anything reading mDeviceParams inside onSuccess already
        // sees the new value.
        this.callback.onSuccess();
    }
}
