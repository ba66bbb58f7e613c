package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback adapter for set night eye strong request. Stores the night eye strong value
 * in the device params and forwards the result to the original ISetDeviceParamsCallback.
 */
public final class NightEyeStrongCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int nightEyeStrong;
    public final ISetDeviceParamsCallback cb;

    /**
     * nightEyeStrong is the value that was sent; it is cached only after the device confirms the
     * request.
     */
    public NightEyeStrongCallback(FenrofenUser user, int nightEyeStrong, ISetDeviceParamsCallback cb) {
        this.user = user;
        this.nightEyeStrong = nightEyeStrong;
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
            user.mDeviceParams.setNightEyeStrong(nightEyeStrong);
        }
        cb.onSuccess();
    }

}
