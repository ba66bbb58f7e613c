/*
 * Adapts a string-result request to an ISetDeviceParamsCallback for the pet throw sound. A success
 * stores the sound value on the user's device parameters before signalling the caller; an error is
 * forwarded as onFailed with its code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PetThrowSoundCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int sound;
    public final ISetDeviceParamsCallback callback;

    public PetThrowSoundCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.sound = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // Without a parameter object the store is skipped, but the caller is still told of
        // success.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setPetTrowSound(this.sound);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }
}
