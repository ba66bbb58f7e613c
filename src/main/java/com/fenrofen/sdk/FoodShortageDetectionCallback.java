package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FoodShortageDetectionData;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Adapts a string-result call for food shortage detection and stores the submitted data in the
 * cached params on success.
 */
public final class FoodShortageDetectionCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final FoodShortageDetectionData data;
    public final ISetDeviceParamsCallback callback;

    public FoodShortageDetectionCallback(FenrofenUser user, FoodShortageDetectionData data, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String s) {
        DeviceParams deviceParams = user.mDeviceParams;
        if (deviceParams != null) {
            // The data object given by the caller is stored, not anything parsed from the
            // response.
            deviceParams.setFoodShortageDetection(data);
        }
        // Success is reported even when there were no cached params to update.
        callback.onSuccess();
    }
}
