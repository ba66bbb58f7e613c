/*
 * Wraps a set-parameters callback for an image rate change: errors pass through with their code
 * and message. On success the stored rate is written into the user's cached parameters, skipped
 * when none are loaded, and then onSuccess is called without the result string.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class UserImageRateCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int imageRate;
    public final ISetDeviceParamsCallback callback;

    public UserImageRateCallback(FenrofenUser user, int imageRate, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.imageRate = imageRate;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setImageRate(this.imageRate);
        }
        this.callback.onSuccess();
    }
}
