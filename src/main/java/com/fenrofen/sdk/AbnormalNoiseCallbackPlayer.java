/*
 * Relays the result of an abnormal-noise inspection setting sent over the player link to an
 * ISetDeviceParamsCallback, first logging the requested enable value and the reply under the
 * controller's TAG.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class AbnormalNoiseCallbackPlayer implements CameraPlayerListener {
    public final ISetDeviceParamsCallback callback;
    public final int enable;
    public final FenrofenDeviceController controller;

    public AbnormalNoiseCallbackPlayer(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogValueHelper.log(new StringBuilder("--->setAbnormalNoiseInspection--P2P: enable: "), this.enable, "; successMsg: ", successMsg, this.controller.TAG);
        this.callback.onSuccess();
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogValueHelper.log(new StringBuilder("--->setAbnormalNoiseInspection--P2P: enable: "), this.enable, "; errorMsg: ", errorMsg, this.controller.TAG);
        // The player failure gives only a string, so the callback receives code -1 together with
        // the player's error text.
        this.callback.onFailed(-1, errorMsg);
    }
}
