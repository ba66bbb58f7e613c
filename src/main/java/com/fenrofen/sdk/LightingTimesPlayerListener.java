/*
 * Carries a lighting time list and a result callback through a P2P request, logging the list with
 * each outcome before reporting it.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P player listener for setLightingTimes command.
 * On failure, reports an error (code -1). On success, reports success.
 */
public final class LightingTimesPlayerListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final String timeList;
    public final ISetDeviceParamsCallback cb;

    public LightingTimesPlayerListener(FenrofenDeviceController controller, String timeList, ISetDeviceParamsCallback cb) {
        this.controller = controller;
        this.timeList = timeList;
        this.cb = cb;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        // The time list is used only for logging, and the player's message is passed on as the
        // failure text with the fixed code -1.
        Logger.i(controller.TAG, "--->setLightingTimes--P2P: timeList: " + timeList + "; errorMsg: " + errorMsg);
        cb.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        // The success message is logged but not forwarded, since the callback's onSuccess takes no
        // arguments.
        Logger.i(controller.TAG, "--->setLightingTimes--P2P: timeList: " + timeList + "; successMsg: " + successMsg);
        cb.onSuccess();
    }

}
