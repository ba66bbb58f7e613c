/*
 * Receives the player's reply to a P2P relay-enable request, logs the reply text under the
 * controller's TAG and reports the result to the settings callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class RelayEnableP2PCallback implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public RelayEnableP2PCallback(FenrofenDeviceController controller, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->setRelayEnable--P2P--errorMsg: ", errorMsg, this.controller.TAG);
        // No numeric code comes with a player failure, so -1 is sent.
        this.callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->setRelayEnable--P2P--successMsg: ", successMsg, this.controller.TAG);
        // The success text appears only in the log.
        this.callback.onSuccess();
    }
}
