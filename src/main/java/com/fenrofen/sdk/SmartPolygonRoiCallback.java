package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Caches the submitted polygon ROI in the matching front or main slot once the set succeeds.
 */
public final class SmartPolygonRoiCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int isFrontCamera;
    public final String polygonRoi;
    public final ISetDeviceParamsCallback callback;

    public SmartPolygonRoiCallback(int isFrontCamera, FenrofenUser user, ISetDeviceParamsCallback callback, String roi) {
        this.user = user;
        this.isFrontCamera = isFrontCamera;
        this.polygonRoi = roi;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        if (user.mDeviceParams != null) {
            // A value of 0 selects the front slot; every other value goes to the main ROI.
            if (isFrontCamera == 0) {
                user.mDeviceParams.setSmartFrontPolygonRoi(polygonRoi);
            } else {
                user.mDeviceParams.setSmartPolygonRoi(polygonRoi);
            }
        }
        // Success is reported even when there are no cached params to update.
        callback.onSuccess();
    }

    @Override
    public void onError(int apiCode, String message) {
        callback.onFailed(apiCode, message);
    }
}
