/*
 * Player listener for a device params request: a success reply is logged, parsed from JSON into
 * DeviceParams and handed to the callback, while a failure reply becomes onFailed with code -1.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class DeviceParamsPlayerListener implements CameraPlayerListener {
    public final IGetDeviceParamsCallback callback;

    public DeviceParamsPlayerListener(IGetDeviceParamsCallback cb) { this.callback = cb; }

    @Override
    public final void PPSuccessHandler(String json) {
        Logger.i("getDpImpl success", json);
        // The parser's result goes to the callback as it is.
        DeviceParams dp = JsonUtil.getDeviceParamsPrtp(json);
        callback.onSuccess(dp);
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        callback.onFailed(-1, errorMsg);
    }
}
