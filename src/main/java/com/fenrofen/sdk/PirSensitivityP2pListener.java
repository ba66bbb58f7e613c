/*
 * Reports the outcome of a peer-to-peer set request for the pirSensitivity value to a
 * set-parameters callback. Both outcomes are logged with the requested value under the
 * controller's tag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class PirSensitivityP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * Used only in the log lines; nothing here sends this value or writes it to a cache.
     */
    public final int pirSensitivity;
    public final ISetDeviceParamsCallback callback;

    public PirSensitivityP2pListener(FenrofenDeviceController controller, int pirSensitivity, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.pirSensitivity = pirSensitivity;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        Logger.i(this.controller.TAG, "--->setPirDetectionSensitivity--P2P: pirDetSensitivity: " + this.pirSensitivity + "; errorMsg: " + errorMsg);
        // Failures always map to code -1 with the player's message.
        this.callback.onFailed(-1, errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        Logger.i(this.controller.TAG, "--->setPirDetectionSensitivity--P2P: pirDetSensitivity: " + this.pirSensitivity + "; successMsg: " + successMsg);
        this.callback.onSuccess();
    }
}
