/*
 * Relays the P2P result of a sleep mode request to the caller, logging the requested mode
 * alongside each outcome under the controller's tag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P listener callback: forward result to the set-sleep-mode caller.
 */
public final class SetSleepModeP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final String sleepMode;
    public final ISetDeviceParamsCallback callback;

    public SetSleepModeP2pListener(FenrofenDeviceController controller, String sleepMode,
                            ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.sleepMode = sleepMode;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->setSleepMode" + "--P2P: sleepMode: " + sleepMode + "; errorMsg: " + errorMsg);
        // The P2P layer supplies only text, so the failure code is always -1.
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->setSleepMode" + "--P2P: sleepMode: " + sleepMode + "; successMsg: " + successMsg);
        // The success text reaches only the log, and the caller gets a bare onSuccess.
        callback.onSuccess();
    }
}
