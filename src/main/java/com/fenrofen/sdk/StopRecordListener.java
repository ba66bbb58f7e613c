package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Forwards the result of stopping MP4 recording to the device listener, logging both outcomes.
 */
public final class StopRecordListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final PrtpDeviceController controller; 

    public StopRecordListener(PrtpDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener; 
    }

    @Override
    public void PPSuccessHandler(String s) {
        LogHelper.logMessage("--->stopRecordMP4-success: ", s, controller.TAG);
        // The listener runs on whatever thread the player uses for this callback.
        listener.onSuccess(s);
    }

    @Override
    public void PPFailureError(String s) {
        LogHelper.logMessage("--->stopRecordMP4-failed: ", s, controller.TAG);
        // The raw player message is passed on without mapping.
        listener.onFailed(s);
    }
}
