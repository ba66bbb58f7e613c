/*
 * Receives the P2P reply for a time-format change, logs it under the controller's TAG, and reports
 * the result to an ISetDeviceParamsCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class TimeFormatP2pListener implements CameraPlayerListener {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenDeviceController controller;

    public TimeFormatP2pListener(FenrofenDeviceController fenrofenDeviceController, ISetDeviceParamsCallback callback) {
        this.controller = fenrofenDeviceController;
        this.callback = callback;
    }

    /**
     * Success passes nothing back; the message goes only to the log.
     */
    @Override
    public final void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->setTimeFormatEnable--P2P--successMsg: ", successMsg, this.controller.TAG);
        this.callback.onSuccess();
    }

    /**
     * The callback gets a failure as code -1 with the player's text, unlike the 102 that
     * TimeFormatListener uses when the step before fails.
     */
    @Override
    public final void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->setTimeFormatEnable--P2P--errorMsg: ", errorMsg, this.controller.TAG);
        this.callback.onFailed(-1, errorMsg);
    }
}
