package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// Callback listener to handle responses for RGB light timing settings
public final class RgbLightTimingParamsCallback implements IStringResultCallback {

    // Instance variables for user actions, timings, and callbacks
    public final FenrofenUser fenrofenUser;  // User object containing device parameters
    /**
     * The three timing values are written to the cache together, only on success.
     */
    public final int operationType;  // Timing enable value
    public final String onValue;  // Timing start value
    public final String offTime;  // Timing end value
    public final ISetDeviceParamsCallback callback;  // Callback to notify success or failure

    // Constructor to initialize the listener with user data and timing parameters
    public RgbLightTimingParamsCallback(FenrofenUser fenrofenUser, int operationType, String onValue, String offTime, ISetDeviceParamsCallback callback) {
        this.fenrofenUser = fenrofenUser;
        this.operationType = operationType;
        this.onValue = onValue;
        this.offTime = offTime;
        this.callback = callback;
    }

    // onError handles errors if the request to set RGB light timing fails
    @Override
    public final void onError(int code, String message) {
        this.callback.onFailed(code, message);  // Notify failure with error details
    }

    // onSuccess handles successful request to set RGB light timing
    @Override
    public final void onSuccess(String result) {
        // If user has device parameters set, update them with new RGB light timing settings
        if (this.fenrofenUser.mDeviceParams != null) {
            // Skipped when no params are cached, so a later fetch is the only way the cache learns
            // these values.
            this.fenrofenUser.mDeviceParams.setRgbLightTimingEnable(this.operationType);
            this.fenrofenUser.mDeviceParams.setRgbLightTimingFrom(this.onValue);
            this.fenrofenUser.mDeviceParams.setRgbLightTimingTo(this.offTime);
        }
        // Reported whether or not the cache was updated.
        this.callback.onSuccess();  // Notify success
    }
}
