/*
 * Adapts a string-result reply into a set-parameters callback for the animal detection level. An
 * error is passed on unchanged as onFailed. On success, the requested level is written into the
 * user's cached device parameters, the response string is dropped, and onSuccess is called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class AnimalDetLevelCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int value;
    public final ISetDeviceParamsCallback callback;

    public AnimalDetLevelCallback(FenrofenUser user, int value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void onError(int errorType, String errorMsg) {
        this.callback.onFailed(errorType, errorMsg);
    }

    @Override
    public final void onSuccess(String response) {
        // The cache is only written while mDeviceParams is loaded; the caller is still told of
        // success when it is null.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setAnimalDetLevel(value);
        }
        this.callback.onSuccess();
    }
}
