/*
 * Wraps a string-result callback so a successful reply first stores the requested tease duration
 * in the user's cached device parameters, then forwards the same result string unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class TeaseDurationCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int duration;
    public final IStringResultCallback callback;

    /**
     * Note the argument order: duration comes before user here.
     */
    public TeaseDurationCallback(int duration, FenrofenUser user, IStringResultCallback callback) {
        this.user = user;
        this.duration = duration;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setTeaseDuration(this.duration);
        }

        this.callback.onSuccess(result);
    }
}
