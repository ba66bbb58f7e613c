/*
 * Adapts the P2P player's reply to a flight-schedule write into ISetDeviceParamsCallback. Each
 * outcome is logged under the controller's tag before the caller is told.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SetFlightScheduleP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController deviceController;
    public final ISetDeviceParamsCallback callback;

    public SetFlightScheduleP2PListener(FenrofenDeviceController deviceController, ISetDeviceParamsCallback callback) {
        this.deviceController = deviceController;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String msg) {
        String TAG = deviceController.TAG;
        LogUtils.logConcat("--->setFlightSchedule--P2P--errorMsg: ", msg, TAG);
        // The player supplies only a message, so the callback receives the fixed code -1.
        callback.onFailed(-1, msg);
    }

    @Override
    public void PPSuccessHandler(String msg) {
        String TAG = deviceController.TAG;
        LogUtils.logConcat("--->setFlightSchedule--P2P--successMsg: ", msg, TAG);
        // The success message is logged but not passed on, because onSuccess takes no arguments.
        callback.onSuccess();
    }
}
