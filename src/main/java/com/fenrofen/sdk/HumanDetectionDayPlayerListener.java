/*
 * Handles the P2P player's reply to a daytime human detection change. The log line records the
 * enable value that was sent together with the reply. A failure reaches the callback as onFailed
 * with code -1, and a success as a plain onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class HumanDetectionDayPlayerListener implements CameraPlayerListener {

    public final int enable;
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public HumanDetectionDayPlayerListener(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        String TAG = controller.TAG;
        // Including the enable value lets the log show which setting failed, because the error
        // message alone does not carry it.
        BuilderLogUtils.logConcat(new StringBuilder("--->setHumanDetectionDay--P2P: humanDetDayEnable: "), enable, "; errorMsg: ", errorMsg, TAG);
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        String TAG = controller.TAG;
        // The success text is only logged; the callback's onSuccess takes no argument.
        BuilderLogUtils.logConcat(new StringBuilder("--->setHumanDetectionDay--P2P: humanDetDayEnable: "), enable, "; successMsg: ", successMsg, TAG);
        callback.onSuccess();
    }
}
