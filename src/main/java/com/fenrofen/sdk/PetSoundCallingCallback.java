/*
 * Completes a pet sound-calling write by caching the calling string on the user's device params
 * and then forwarding the raw result string, unlike the set-params callbacks, which drop it.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PetSoundCallingCallback implements IStringResultCallback {
    public final IStringResultCallback callback;
    public final String petCalling;
    public final FenrofenUser user;

    public PetSoundCallingCallback(FenrofenUser user, IStringResultCallback callback, String petCalling) {
        this.user = user;
        this.petCalling = petCalling;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String err) {
        callback.onError(code, err);
    }

    @Override
    public final void onSuccess(String result) {
        // Skipped when no params are cached, and the result is forwarded regardless.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setPetSoundCalling(petCalling);
        }
        callback.onSuccess(result);
    }
}
