/*
 * Reports the device's answer to a P2P sound detection request. Each outcome logs the requested
 * enable and sensitivity alongside the reply under the controller's TAG, then completes the
 * settings callback once.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/** P2P callback that forwards success/failure to an {@link com.fenrofen.sdk.callback.ISetDeviceParamsCallback}. */
public final class SoundDetectionP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    /**
     * Like enable, this is used only for logging; this listener updates no cached device params.
     */
    public final int sensitivity;
    public final ISetDeviceParamsCallback callback;

    public SoundDetectionP2PListener(FenrofenDeviceController controller, int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        IntLogHelper.logMessage(new StringBuilder("--->setSoundDetection--P2P: soundDetEnable: ").append(this.enable).append("; sensitivity: "), this.sensitivity, "; successMsg: ", successMsg, this.controller.TAG);
        this.callback.onSuccess();
    }

    @Override
    public void PPFailureError(String errorMsg) {
        IntLogHelper.logMessage(new StringBuilder("--->setSoundDetection--P2P: soundDetEnable: ").append(this.enable).append("; sensitivity: "), this.sensitivity, "; errorMsg: ", errorMsg, this.controller.TAG);
        // The player failure supplies only text, so -1 is used as the code.
        this.callback.onFailed(-1, errorMsg);
    }
}
