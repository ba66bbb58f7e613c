/*
 * Receives the player's answer to a P2P wireless-chime bind, logs it under the controller's TAG,
 * and reports it to the settings callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class BindWirelessChimeP2PCallback implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public BindWirelessChimeP2PCallback(FenrofenDeviceController controller, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        // Player failures carry only a message, so the code passed on here is -1.
        LogUtils.logConcat("--->bindWirelessChime--P2P: errorMsg", errorMsg, this.controller.TAG);
        this.callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->bindWirelessChime--P2P: successMsg", successMsg, this.controller.TAG);
        // The success text is logged but not forwarded, since the settings callback's onSuccess
        // takes no arguments.
        this.callback.onSuccess();
    }
}
