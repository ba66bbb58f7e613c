package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Listener class for handling alarm area settings via the P2P network for a device.
 * It logs the outcome and reports success or failure to the callback.
 */
public final class AlarmAreaListener implements CameraPlayerListener {

    // Reference to the FenrofenDeviceController instance managing the device or camera.
    public final FenrofenDeviceController controller;

    // The RoiInfo object contains the details about the Region of Interest (ROI) to be set for the alarm area.
    public final RoiInfo roiInfo;

    // Callback interface for handling success or failure of setting device parameters.
    public final ISetDeviceParamsCallback callback;

    // Constructor to initialize the AlarmAreaListener with controller, roiInfo, and callback.
    public AlarmAreaListener(FenrofenDeviceController controller, RoiInfo roiInfo, ISetDeviceParamsCallback callback) {
        // Assigning passed parameters to class variables.
        this.controller = controller;
        // roiInfo is used only in log lines. Both handlers call toString on it, so it must not be
        // null.
        this.roiInfo = roiInfo;
        // Both outcomes call the callback directly on the thread delivering the P2P result. A
        // failure always uses code -1.
        this.callback = callback;
    }

    // Handles the failure callback in case the operation fails.
    @Override
    public final void PPFailureError(String errorMessage) {
        // Log the failure message with relevant information.
        Logger.i(controller.TAG, "--->setAlarmAreaImpl--P2P: roiInfo: " + roiInfo.toString() + "; errorMsg: " + errorMessage);

        // Notify the callback that the operation has failed, passing the error code (-1) and the error message.
        callback.onFailed(-1, errorMessage);
    }

    // Handles the success callback when the alarm area is successfully set.
    @Override
    public final void PPSuccessHandler(String successMessage) {
        // Log the success message with relevant information.
        Logger.i(controller.TAG, "--->setAlarmAreaImpl--P2P: roiInfo: " + roiInfo.toString() + "; successMsg: " + successMessage);

        // Notify the callback that the operation has succeeded.
        callback.onSuccess();
    }
}
