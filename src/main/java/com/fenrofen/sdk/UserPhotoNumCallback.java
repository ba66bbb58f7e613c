/*
 * Wraps a set-parameters callback for a photo count change: errors pass through with their code
 * and message. On success the stored count is written into the user's cached parameters, skipped
 * when none are loaded, and then onSuccess is called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class UserPhotoNumCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int photoNum;
    public final ISetDeviceParamsCallback callback;

    public UserPhotoNumCallback(FenrofenUser user, int photoNum, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.photoNum = photoNum;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setPhotoNum(this.photoNum);
        }
        this.callback.onSuccess();
    }
}
