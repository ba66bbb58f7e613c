/*
 * Adapts a string-result reply to the set-params callback for an ROI change, storing the requested
 * RoiInfo in the cached device params on success.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Updates the cached ROI info on success and notifies the caller.
 */
public final class RoiInfoStringCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final RoiInfo roiInfo;
    public final ISetDeviceParamsCallback callback;

    public RoiInfoStringCallback(FenrofenUser user, RoiInfo roiInfo, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.roiInfo = roiInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        if (user.mDeviceParams != null) {
            // The given object is assigned directly, so any later change the caller makes to it
            // shows in the cache.
            user.mDeviceParams.roiInfo = roiInfo;
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
