/*
 * Stores freshly fetched device parameters on the user as the cache that the other User callbacks
 * update, then passes them on; failures pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

public final class UserDeviceParamsCallback implements IGetDeviceParamsCallback {
    public final FenrofenUser user;
    public final IGetDeviceParamsCallback callback;

    public UserDeviceParamsCallback(FenrofenUser user, IGetDeviceParamsCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int errorCode, String msg) {
        this.callback.onFailed(errorCode, msg);
    }

    @Override
    public final void onSuccess(DeviceParams params) {
        // A null result is reported as code 101 and leaves the previous cache in place.
        if (params == null) {
            this.callback.onFailed(101, "Parse json error");
            return;
        }
        this.user.mDeviceParams = params;
        this.callback.onSuccess(this.user.mDeviceParams);
    }
}
