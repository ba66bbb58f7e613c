/*
 * Turns the P2P result of the manual lighting duration write into the set-params callback, and
 * logs each outcome under the controller's tag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class FlightLightingListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public FlightLightingListener (FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String msg) {
        LogUtils.logConcat("--->setFlightManualLightingDuration--P2P: ; errorMsg: ", msg, controller.TAG);
        // Failure uses the generic code -1, and the failure log leaves out the enable value.
        callback.onFailed(-1, msg);
    }

    @Override
    public final void PPSuccessHandler(String msg) {
        // The success log includes the enable value captured at construction.
        IntLogHelper.log(new StringBuilder("--->setFlightManualLightingDuration--P2P--enable: "), enable, "; successMsg: ", msg, controller.TAG);
        callback.onSuccess();
    }
}
