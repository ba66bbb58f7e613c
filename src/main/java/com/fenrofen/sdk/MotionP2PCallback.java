/*
 * Final step of a motion-detection change: receives the player's P2P reply, logs the requested
 * enable flag and sensitivity with the reply text under the controller's TAG, and reports the
 * outcome to the settings callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class MotionP2PCallback implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * Kept only so both log lines can show the values that were requested.
     */
    public final int motionDetEnable;
    public final int sensitivity;
    public final ISetDeviceParamsCallback callback;

    public MotionP2PCallback(FenrofenDeviceController controller, int motionDetEnable, int sensitivity, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.motionDetEnable = motionDetEnable;
        this.sensitivity = sensitivity;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogFormatUtils.logFormatted2(new StringBuilder("--->setMotion--P2P: motionDetEnable: ").append(this.motionDetEnable).append("; sensitivity: "), this.sensitivity, "; errorMsg: ", errorMsg, this.controller.TAG);
        // The player gives no numeric code, so failures are reported as -1.
        this.callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogFormatUtils.logFormatted2(new StringBuilder("--->setMotion--P2P: motionDetEnable: ").append(this.motionDetEnable).append("; sensitivity: "), this.sensitivity, "; successMsg: ", successMsg, this.controller.TAG);
        this.callback.onSuccess();
    }
}
