/*
 * Receives the P2P reply to a sleep mode schedule request and logs the time list and reply under
 * the controller's tag. It then reports success or failure to the caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SleepModeTimesP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * Used only for logging; the list string is not parsed or checked here.
     */
    public final String timeList;
    public final ISetDeviceParamsCallback callback;

    public SleepModeTimesP2pListener(FenrofenDeviceController fenrofenDeviceController, String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.timeList = str;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        Logger.i(this.controller.TAG, "--->setSleepModeTimes--P2P: timeList: " + this.timeList + "; successMsg: " + msg);
        this.callback.onSuccess();
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String errorMsg) {
        Logger.i(this.controller.TAG, "--->setSleepModeTimes--P2P: timeList: " + this.timeList + "; errorMsg: " + errorMsg);
        // The reply carries no numeric code, so -1 is sent with the device's message.
        this.callback.onFailed(-1, errorMsg);
    }
}
