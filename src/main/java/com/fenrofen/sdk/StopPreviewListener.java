/*
 * Relays the player's result for stopping the camera preview to a FenrofenDeviceListener. Each
 * outcome is logged under the controller's TAG first, and the message then passes through
 * unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/** Forwarder: reports the result of stopping the camera preview via P2P. */
public final class StopPreviewListener implements CameraPlayerListener {
    /**
     * Read only for its TAG.
     */
    public final PrtpDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopPreviewListener(PrtpDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->stopPreview--success: ", successMsg, controller.TAG);
        listener.onSuccess(successMsg);
    }

    @Override public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->stopPreview--failed: ", errorMsg, controller.TAG);
        listener.onFailed(errorMsg);
    }
}
