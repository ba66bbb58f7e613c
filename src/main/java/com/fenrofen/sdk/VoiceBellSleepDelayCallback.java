/*
 * Completes a voice bell sleep delay setting. Errors pass through, and a success stores param
 * through voiceBellParams.setSleetDelay on the cached device params before calling onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class VoiceBellSleepDelayCallback implements IStringResultCallback {
    public final int param;
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;

    public VoiceBellSleepDelayCallback(FenrofenUser user, int i, ISetDeviceParamsCallback setDeviceParamsCallback) {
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
        if (this.user.mDeviceParams != null) {
            // Only mDeviceParams is null-checked here, so voiceBellParams must be non-null
            // whenever mDeviceParams is set.
            this.user.mDeviceParams.voiceBellParams.setSleetDelay(this.param);
        }
        this.callback.onSuccess();
    }
}
