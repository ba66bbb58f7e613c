/*
 * Handles the P2P player's reply to a video resolution change. Each reply is logged under the
 * controller's TAG. The message is then forwarded unchanged to the FenrofenDeviceListener, as
 * onFailed or onSuccess, on the thread that delivered it.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class VideoResolutionListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public VideoResolutionListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->changeVideoResolution--failed: ", errorMsg, controller.TAG);
        listener.onFailed(errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->changeVideoResolution--success: ", successMsg, controller.TAG);
        // The success message is passed through as text; no resolution value is parsed or cached
        // here.
        listener.onSuccess(successMsg);
    }
}
