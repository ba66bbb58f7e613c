package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback adapter for set cry detection enable request. Stores the cry detection enable
 * value in the device params and forwards the result to the original ISetDeviceParamsCallback.
 */
public final class CryDetEnableCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int cryDetEnable;
    public final ISetDeviceParamsCallback cb;

    /**
     * cryDetEnable is the value that was sent; it is cached only after the device confirms the
     * request.
     */
    public CryDetEnableCallback(FenrofenUser user, int cryDetEnable, ISetDeviceParamsCallback cb) {
        this.user = user;
        this.cryDetEnable = cryDetEnable;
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
            user.mDeviceParams.setCryDetEnable(cryDetEnable);
        }
        cb.onSuccess();
    }

}
