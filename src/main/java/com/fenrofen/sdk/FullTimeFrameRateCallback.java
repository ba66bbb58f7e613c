package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback adapter for set full-time frame rate request. Stores the full-time frame rate
 * value in the device params and forwards the result to the original ISetDeviceParamsCallback.
 */
public final class FullTimeFrameRateCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int fullTimeFrameRate;
    public final ISetDeviceParamsCallback cb;

    /**
     * fullTimeFrameRate is the value that was sent; it is cached only after the device confirms
     * the request.
     */
    public FullTimeFrameRateCallback(FenrofenUser user, int fullTimeFrameRate, ISetDeviceParamsCallback cb) {
        this.user = user;
        this.fullTimeFrameRate = fullTimeFrameRate;
        this.cb = cb;
    }

    @Override
    public void onError(int error, String errorMsg) {
        cb.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String s) {
        // If no params have been loaded yet there is nothing to update, but success is still
        // reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setFullTimeFrameRate(fullTimeFrameRate);
        }
        // Success is reported whether or not the cache was updated, and the response string is
        // never read.
        cb.onSuccess();
    }

}
