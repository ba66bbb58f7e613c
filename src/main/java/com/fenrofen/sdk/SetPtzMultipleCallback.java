package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback adapter for set PTZ multiple request. Stores the PTZ multiple value
 * in the device params and forwards the result to the original ISetDeviceParamsCallback.
 */
public final class SetPtzMultipleCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int ptzMultiple;
    public final ISetDeviceParamsCallback cb;

    /**
     * ptzMultiple is the value that was sent; it is cached only after the device confirms the
     * request.
     */
    public SetPtzMultipleCallback(FenrofenUser user, int ptzMultiple, ISetDeviceParamsCallback cb) {
        this.user = user;
        this.ptzMultiple = ptzMultiple;
        this.cb = cb;
    }

    @Override
    public void onError(int error, String errorMsg) {
        cb.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        // If no params have been loaded yet there is nothing to update, but success is still
        // reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setPtzMultiple(ptzMultiple);
        }
        cb.onSuccess();
    }

}
