/*
 * Forwards the player's reply to an SD-card playback seek to a device listener, after handing each
 * message to LogHelper under the controller's tag. Both success and failure messages reach the
 * listener unchanged; unlike the start-playback path, failure text is not rewritten.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SeekPlaybackListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public SeekPlaybackListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String msg) {
        LogHelper.logMessage("--->seekPlaybackSDCard--failed: ", msg, controller.TAG); 
        listener.onFailed(msg);
    }

    @Override
    public void PPSuccessHandler(String msg) {
        LogHelper.logMessage("--->seekPlaybackSDCard--success: ", msg, controller.TAG);
        listener.onSuccess(msg);
    }
}
