/*
 * Tracks a string-result request that sets the tease plan. Success writes the requested plan into
 * the user's cached DeviceParams and then reports success, ignoring the result string. Errors pass
 * through with their code and message and leave the cache untouched.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Updates the tease plan in DeviceParams on success. */
public final class TeasePlanCallback implements IStringResultCallback {
    public final FenrofenUser    user;
    public final String       teasePlan;
    public final ISetDeviceParamsCallback callback;

    public TeasePlanCallback(FenrofenUser user, String teasePlan, ISetDeviceParamsCallback callback) {
        this.user      = user;
        this.teasePlan = teasePlan;
        this.callback  = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        // With no cached DeviceParams, the store is skipped but success is still reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setTeasePlan(teasePlan);
        }
        callback.onSuccess();
    }
}
