/*
 * Turns a device-params fetch into a Wi-Fi strength result. A successful fetch is cached on the
 * user, and only its Wi-Fi strength is reported to the caller. Failures pass through with their
 * original code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IRefreshWifiCallback;

public final class DeviceParamsWifiCallback implements IGetDeviceParamsCallback {
    public final FenrofenUser user;
    public final IRefreshWifiCallback callback;

    public DeviceParamsWifiCallback(FenrofenUser user, IRefreshWifiCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DeviceParams deviceParams) {
        // A null params object is reported as failure code 101. Nothing is cached in that case, so
        // the user's previous mDeviceParams stays as it was.
        if (deviceParams == null) {
            callback.onFailed(101, "Parse json error");
            return;
        }
        user.mDeviceParams = deviceParams;
        callback.onSuccess(user.mDeviceParams.getWifiStrength());
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
