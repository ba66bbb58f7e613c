package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

/**
 * Reports the user's cached device params, not the parsed object, once parsing has succeeded.
 */
public final class CachedDeviceParamsCallback implements IGetDeviceParamsCallback {

    public final FenrofenUser user;
    public final IGetDeviceParamsCallback callback;

    public CachedDeviceParamsCallback(FenrofenUser user, IGetDeviceParamsCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(DeviceParams params) {
        if (params == null) {
            // A null parse result becomes error 101.
            callback.onFailed(101, "Parse json error");
        } else {
            // The parsed params only gate this call; the caller receives user.mDeviceParams.
            callback.onSuccess(user.mDeviceParams);
        }
    }
}
