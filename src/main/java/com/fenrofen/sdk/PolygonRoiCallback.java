/*
 * Once the device accepts a polygon region string, stores that same string in the user's cached
 * device params when they are loaded and then signals success. Errors are forwarded with their
 * code, and the reply is ignored.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PolygonRoiCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String polygonRoi;
    public final ISetDeviceParamsCallback callback;

    public PolygonRoiCallback(FenrofenUser user, String polygonRoi, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.polygonRoi = polygonRoi;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        if(this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setPolygonRoi(this.polygonRoi);
        }

        this.callback.onSuccess();
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onFailed(code, error);
    }
}
