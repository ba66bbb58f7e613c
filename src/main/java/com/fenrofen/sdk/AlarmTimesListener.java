/*
 * Receives the outcome of a P2P request that sets alarm times, logs it under the controller's TAG
 * together with the requested time list, and turns it into a call on an ISetDeviceParamsCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class AlarmTimesListener implements CameraPlayerListener {
    public final ISetDeviceParamsCallback callback;
    public final String timeList;
    public final FenrofenDeviceController controller;

    public AlarmTimesListener(FenrofenDeviceController fenrofenDeviceController, String timeList, ISetDeviceParamsCallback callback) {
        this.controller = fenrofenDeviceController;
        this.timeList = timeList;
        this.callback = callback;
    }

    /**
     * The callback gets a P2P failure as error code -1, with the player's message passed on
     * unchanged.
     */
    @Override
    public final void PPFailureError(String msg) {
        String str = this.controller.TAG;
        Logger.i(str, "--->setAlarmTimes--P2P: timeList: " + this.timeList + "; errorMsg: " + msg);
        this.callback.onFailed(-1, msg);
    }

    /**
     * Success carries no data to the callback; the player's message only goes to the log.
     */
    @Override
    public final void PPSuccessHandler(String msg) {
        String str = this.controller.TAG;
        Logger.i(str, "--->setAlarmTimes--P2P: timeList: " + this.timeList + "; successMsg: " + msg);
        this.callback.onSuccess();
    }
}
