/*
 * Receives the player's reply to a flight link siren enable request, logs it under the
 * controller's tag, and turns it into an outcome on the ISetDeviceParamsCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class FlightLinkSirenP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public FlightLinkSirenP2PListener(FenrofenDeviceController fenrofenDeviceController, int enable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.enable = enable;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String tag = this.controller.TAG;
        // The success text is only logged; the caller gets a bare onSuccess, and no device
        // parameters are updated here.
        LogBuilderUtils.appendAndLog(new StringBuilder("--->setFlightLinkSirenEnable--P2P--enable: "), this.enable, "; successMsg: ", msg, tag);
        this.callback.onSuccess();
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        // Unlike the success log, this one omits the enable value; the caller receives code -1
        // with the player's message.
        LogUtils.logConcat("--->setFlightLinkSirenEnable--P2P: ; errorMsg: ", msg, this.controller.TAG);
        this.callback.onFailed(-1, msg);
    }
}
