/*
 * Reports the result of a flight siren setting sent over the player link to an
 * ISetDeviceParamsCallback, logging under the controller's TAG before each callback. Failures are
 * passed on with code -1.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class FlightSirenPlayerListener implements CameraPlayerListener {
    public final int enable;
    public final ISetDeviceParamsCallback callback;
    public final FenrofenDeviceController controller;

    public FlightSirenPlayerListener(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogValueHelper.log(new StringBuilder("--->setFlightSiren--P2P--enable: "), this.enable, "; successMsg: ", successMsg, this.controller.TAG);
        this.callback.onSuccess();
    }

    @Override
    public void PPFailureError(String errorMsg) {
        // Unlike the success log, this line omits the enable value and records only the error
        // text.
        LogLineHelper.log("--->setFlightSiren--P2P: ; errorMsg: ", errorMsg, this.controller.TAG);
        this.callback.onFailed(-1, errorMsg);
    }
}
