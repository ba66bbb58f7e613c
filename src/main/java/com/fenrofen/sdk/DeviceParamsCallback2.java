package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

// Sets mDeviceParams and forwards callback
public final class DeviceParamsCallback2 implements IGetDeviceParamsCallback {
    /**
     * Caches freshly fetched device params on the user and forwards them to the caller.
     */
    public final IGetDeviceParamsCallback callback;
    public final FenrofenUser user;

    public DeviceParamsCallback2(FenrofenUser user, IGetDeviceParamsCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(DeviceParams deviceParams) {
        // A null result is reported as parse failure code 101 and leaves the old cache intact.
        if (deviceParams == null) {
            callback.onFailed(101, "Parse json error");
        } else {
            this.user.mDeviceParams = deviceParams;
            callback.onSuccess(this.user.mDeviceParams);
        }
    }
}
