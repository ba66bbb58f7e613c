/*
 * Wraps a string-result callback so that a successful camera-control change is also written into
 * the user's cached device params before the wrapped callback runs. Errors pass through untouched.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Updates the cached camera-control state on success and forwards to the original callback.
 */
public final class CameraControlStringCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String cameraControl;
    public final IStringResultCallback callback;

    public CameraControlStringCallback(FenrofenUser user, IStringResultCallback callback, String cameraControl) {
        this.user = user;
        this.cameraControl = cameraControl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // With no cached params the update is skipped, but the caller is still told of success.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setCameraControl(cameraControl);
        }
        callback.onSuccess(data);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }
}
