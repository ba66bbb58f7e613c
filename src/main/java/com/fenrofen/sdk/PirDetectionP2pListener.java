/*
 * Receives the device's P2P answer to a PIR detection change. It logs the answer under the
 * controller's tag, together with the requested enable flag and sensitivity, and then reports the
 * outcome to the consumer callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P player listener that logs the result of setting PIR detection
 * (enable flag + sensitivity) and forwards success or failure to the
 * consumer callback.
 */
public final class PirDetectionP2pListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final int pirDetectEnable;
    public final int sensitivity;
    public final ISetDeviceParamsCallback callback;

    public PirDetectionP2pListener(FenrofenDeviceController controller,
                            int pirDetectEnable,
                            int sensitivity,
                            ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.pirDetectEnable = pirDetectEnable;
        this.sensitivity = sensitivity;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        String tag = controller.TAG;
        // The builder already holds the fixed text and the enable flag, e.g. enable 1 gives
        // "--->setPirDetection--P2P: pirDetEnable: 1; sensitivity: ". The sensitivity, label and
        // message are then handed on with the tag to finish the log line.
        IntLogBuilderUtil.appendAndLog(new StringBuilder("--->setPirDetection--P2P: pirDetEnable: ").append(pirDetectEnable).append("; sensitivity: "), sensitivity,
                "; errorMsg: ", errorMsg, tag);
        // The P2P failure carries only a message, so a fixed code of -1 is used.
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        String tag = controller.TAG;
        IntLogBuilderUtil.appendAndLog(new StringBuilder("--->setPirDetection--P2P: pirDetEnable: ").append(pirDetectEnable).append("; sensitivity: "), sensitivity,
                "; successMsg: ", successMsg, tag);
        callback.onSuccess();
    }
}
