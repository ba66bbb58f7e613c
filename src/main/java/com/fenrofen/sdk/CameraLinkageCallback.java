/*
 * Wraps a string-result callback so that, when a camera-linkage setting succeeds, the new value is
 * written into the user's cached device parameters before the caller hears of success.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class CameraLinkageCallback implements IStringResultCallback {
    public final IStringResultCallback callback;
    public final String cameraLinkage;
    public final FenrofenUser user;

    public CameraLinkageCallback(FenrofenUser user, IStringResultCallback callback, String cameraLinkage) {
        this.user = user;
        this.cameraLinkage = cameraLinkage;
        this.callback = callback;
    }

    /**
     * Errors pass through with the same code and message and leave the cache untouched.
     */
    @Override
    public final void onError(int error, String errorCode) {
        this.callback.onError(error, errorCode);
    }

    @Override
    public final void onSuccess(String responseStr) {
        // If the parameters have not been loaded, nothing is cached and only the caller is told.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setCameraLinkage(this.cameraLinkage);
        }
        this.callback.onSuccess(responseStr);
    }
}
