/*
 * Reports the outcome of a P2P reboot command to a FenrofenDeviceListener, logging each reply
 * first.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Reboot listener that passes the raw P2P message straight through to FenrofenDeviceListener, on both
 * success and failure.
 */
public final class RebootPlayerListener implements CameraPlayerListener {
    /**
     * Used only for its TAG in log lines.
     */
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public RebootPlayerListener(FenrofenDeviceController fenrofenDeviceController, FenrofenDeviceListener fenrofenDeviceListener) {
        this.controller = fenrofenDeviceController;
        this.listener = fenrofenDeviceListener;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        // The log entry is written before the listener runs, so it is recorded even if the
        // listener throws.
        ConcatLogger.log("--->reboot--failed: ", msg, this.controller.TAG);
        this.listener.onFailed(msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        // On success the same message that was logged is handed to onSuccess, unlike
        // RebootCallbackPlayerListener, which drops it.
        ConcatLogger.log("--->reboot--success: ", msg, this.controller.TAG);
        this.listener.onSuccess(msg);
    }
}
