/*
 * Relays a string-result completion to an ISetDeviceParamsCallback, caching the requested
 * sound-light duration in the user's device params on success. Errors keep their code and message,
 * and SoundLightFailureRelay reuses the held callback for code -1 failures.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SoundLightParamCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int duration;
    public final ISetDeviceParamsCallback callback;

    public SoundLightParamCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.duration = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // Without cached params the duration is not stored, yet success is still relayed.
        FenrofenUser fenrofenUser = this.user;
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.setSoundLightDuration(this.duration);
        }
        this.callback.onSuccess();
    }
}
