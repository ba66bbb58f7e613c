/*
 * Receives the outcome of a peer-to-peer request for device parameters and logs it under the
 * controller's tag. It then turns that outcome into a get-parameters callback: a transport failure
 * becomes code -1, a reply that cannot be parsed into parameters becomes code 103, and a parsed
 * reply is passed on as is.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class DeviceParamsP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final IGetDeviceParamsCallback callback;

    public DeviceParamsP2pListener(FenrofenDeviceController controller, IGetDeviceParamsCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        Logger.i(this.controller.TAG, "--->getDeviceParams--P2P: " + errorMsg);
        this.callback.onFailed(-1, errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        Logger.i(this.controller.TAG, "--->getDeviceParams--P2P: " + successMsg);
        DeviceParams params = JsonUtil.getDeviceParamsP2p(successMsg);
        // A null from the parser is the only sign of a malformed reply, so it must be checked
        // before onSuccess.
        if (params == null) {
            this.callback.onFailed(103, "Parse json error");
        } else {
            this.callback.onSuccess(params);
        }
    }
}
