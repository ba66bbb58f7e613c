/*
 * Forwards the player's reply to stopping an MP4 recording to a device listener. Both the success
 * and failure messages pass through unchanged, after being handed to LogHelper under the tag of
 * the PrtpDeviceController it was built with.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class StopRecordListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final PrtpDeviceController controller; 

    public StopRecordListener(PrtpDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener; 
    }

    @Override
    public void PPSuccessHandler(String msg) {
        LogHelper.logMessage("--->stopRecordMP4-success: ", msg, controller.TAG);
        listener.onSuccess(msg);
    }

    @Override
    public void PPFailureError(String msg) {
        LogHelper.logMessage("--->stopRecordMP4-failed: ", msg, controller.TAG);
        listener.onFailed(msg);
    }
}
