/*
 * Wraps a string-result callback for a laser switch request. On success it caches the switch value
 * in the user's device parameters, if loaded, and forwards the JSON unchanged. Errors are
 * forwarded as they came.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetLaserSwitchCallback implements IStringResultCallback {
    public final IStringResultCallback callback;
    public final FenrofenUser user;
    public final int aov;

    /**
     * The argument order is value, user, callback, unlike SetAovRecordDelayCallback and others
     * that take the user first.
     */
    public SetLaserSwitchCallback(int aov, FenrofenUser user, IStringResultCallback callback) {
        this.user = user;
        this.aov = aov;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setLaserSwitch(this.aov);
        }
        callback.onSuccess(json);
    }
}
