package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Handles the response to setting today's feed plan: on success the cached
 * device parameters are updated and the callback is notified.
 */
public final class TodayFeedPlanCallback implements IStringResultCallback {

    // Instance variables
    public final FenrofenUser fenrofenUser;
    public final String plan;
    public final ISetDeviceParamsCallback callback;

    // Constructor to initialize the instance variables
    public TodayFeedPlanCallback(FenrofenUser fenrofenUser, String plan, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.fenrofenUser = fenrofenUser;  // The FenrofenUser object
        this.plan = plan;  // The plan associated with the device
        this.callback = iSetDeviceParamsCallback;  // The callback to handle device parameters
    }

    // onError: Invoked when an error occurs during the request
    @Override
    public final void onError(int code, String message) {
        this.callback.onFailed(code, message);  // Calls the callback's onFailed method
    }

    // onSuccess: Invoked when the request is successful
    @Override
    public final void onSuccess(String result) {
        // The plan is cached only when params were already loaded. Success is reported either way.
        if (this.fenrofenUser.mDeviceParams != null) {
            // If device params exist, update them with the new plan
            this.fenrofenUser.mDeviceParams.setNewTodayFeedPlan(this.plan);
        }
        // Calls the callback's onSuccess method
        this.callback.onSuccess();
    }
}
