/*
 * Relays the player's result for a video-resolution change to a FenrofenDeviceListener. Each
 * outcome is logged under the controller's TAG first, and the message then passes through
 * unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/** Forwarder: reports the result of changing the stream video resolution via P2P. */
public final class ChangeResolutionListener implements CameraPlayerListener {
    /**
     * Read only for its TAG, so these log lines land under that controller's tag.
     */
    public final PrtpDeviceController controller;
    public final FenrofenDeviceListener listener;

    public ChangeResolutionListener(PrtpDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->changeVideoResolution--success: ", successMsg, controller.TAG);
        listener.onSuccess(successMsg);
    }

    /**
     * The error text reaches the listener as is, with no rewriting.
     */
    @Override public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->changeVideoResolution--failed: ", errorMsg, controller.TAG);
        listener.onFailed(errorMsg);
    }
}
