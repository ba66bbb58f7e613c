package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback adapter for set time background request. Stores the set time background
 * value in the device params and forwards the result to the original ISetDeviceParamsCallback.
 */
public final class SetTimeBgCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int timeBg;
    public final ISetDeviceParamsCallback cb;

    /**
     * timeBg is the value that was sent; it is cached only after the device confirms the request.
     */
    public SetTimeBgCallback(FenrofenUser user, int timeBg, ISetDeviceParamsCallback cb) {
        this.user = user;
        this.timeBg = timeBg;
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
            user.mDeviceParams.setTimeBg(timeBg);
        }
        // The response string is not inspected; any onSuccess from the request counts as success.
        cb.onSuccess();
    }

}
