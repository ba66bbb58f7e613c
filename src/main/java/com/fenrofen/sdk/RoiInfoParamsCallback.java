/*
 * Wraps a set-params callback so that, after a successful ROI change, the requested RoiInfo
 * becomes the ROI held in the cached device params.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Updates the cached ROI info on success and notifies the caller.
 */
public final class RoiInfoParamsCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final RoiInfo roiInfo;
    public final ISetDeviceParamsCallback callback;

    public RoiInfoParamsCallback(FenrofenUser user, RoiInfo roiInfo, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.roiInfo = roiInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (user.mDeviceParams != null) {
            // The RoiInfo passed in is stored by reference, not copied, and only when params are
            // cached.
            user.mDeviceParams.roiInfo = roiInfo;
        }
        callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
