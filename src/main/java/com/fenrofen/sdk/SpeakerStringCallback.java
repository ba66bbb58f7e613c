/*
 * Same speaker handling as SpeakerCallback, but fed by a string result. Errors keep their code and
 * message, and a success stores param through setSpeaker before calling onSuccess, ignoring the
 * result text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SpeakerStringCallback implements IStringResultCallback {
    public final int param;
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;

    public SpeakerStringCallback(FenrofenUser user, int i, ISetDeviceParamsCallback setDeviceParamsCallback) {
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
        // No cache write happens when mDeviceParams is null, yet onSuccess is still called.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSpeaker(this.param);
        }
        this.callback.onSuccess();
    }
}
