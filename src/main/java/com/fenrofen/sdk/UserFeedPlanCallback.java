/*
 * Wraps a set-parameters callback for a feed plan change: errors pass through. On success the
 * stored plan string is written with setNewFeedPlan into the user's cached parameters, when they
 * are loaded, before onSuccess is called without the result string.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class UserFeedPlanCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String feedPlan;
    public final ISetDeviceParamsCallback callback;

    public UserFeedPlanCallback(FenrofenUser user, String feedPlan, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.feedPlan = feedPlan;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setNewFeedPlan(this.feedPlan);
        }
        this.callback.onSuccess();
    }
}
