/*
 * Relays the P2P result of the human detection night request to the caller, logging the requested
 * enable value with each outcome under the controller's tag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P listener callback: forward result to the set-human-det-night caller.
 */
public final class HumanDetectionNightP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int humanDetectionNightEnable;
    public final ISetDeviceParamsCallback callback;

    public HumanDetectionNightP2pListener(FenrofenDeviceController controller, int humanDetectionNightEnable,
                                   ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.humanDetectionNightEnable = humanDetectionNightEnable;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->setHumanDetectionNight" + "--P2P: humanDetNightEnable: " + humanDetectionNightEnable + "; errorMsg: " + errorMsg);
        // No error code comes from the P2P layer, so -1 is used together with its message.
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->setHumanDetectionNight" + "--P2P: humanDetNightEnable: " + humanDetectionNightEnable + "; successMsg: " + successMsg);
        // The success message only goes to the log, because the callback's onSuccess takes no
        // data.
        callback.onSuccess();
    }
}
