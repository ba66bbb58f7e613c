/*
 * Receives the outcome of a playback resolution change from the player layer. It logs the outcome
 * under the controller's TAG and hands the same message text, unchanged, to the wrapped
 * FenrofenDeviceListener.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class ChangePlaybackResolutionListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public ChangePlaybackResolutionListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        // The controller is read only for its TAG here, and no error code is added to the failure.
        LogUtils.logConcat("--->changePlaybackResolution--failed: ", errorMsg, this.controller.TAG);
        this.listener.onFailed(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->changePlaybackResolution--success: ", successMsg, this.controller.TAG);
        this.listener.onSuccess(successMsg);
    }
}
