/*
 * Wraps a string-result callback so that a successful PTZ preset request also stores the preset
 * string in the user's cached device params. The response is then passed through unchanged, and
 * errors also pass through as they arrive.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PtzPresetCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String ptzPreset;
    public final IStringResultCallback callback;

    /**
     * Takes the callback before the preset string, unlike the field order.
     */
    public PtzPresetCallback(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback, String str) {
        this.user = fenrofenUser;
        this.ptzPreset = str;
        this.callback = iStringResultCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String response) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setPtzPreset(this.ptzPreset);
        }
        this.callback.onSuccess(response);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int errCode, String errorMessage) {
        this.callback.onError(errCode, errorMessage);
    }
}
