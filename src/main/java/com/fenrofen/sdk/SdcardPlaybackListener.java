/*
 * Relays the player's result for starting SD-card playback to a FenrofenDeviceListener, logging
 * under the controller's TAG.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

/** Forwarder: reports SD-card playback start success/failure. */
public final class SdcardPlaybackListener implements CameraPlayerListener {
    /**
     * Used only for its TAG.
     */
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public SdcardPlaybackListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->startPlaybackSDCard--success: ", successMsg, controller.TAG);
        listener.onSuccess(successMsg);
    }

    @Override public void PPFailureError(String errorMsg) {
        // The raw error is logged, then rewritten by PlaybackErrorMessages.playbackSdcardError
        // before the listener sees it. Success text passes unchanged.
        Logger.i(controller.TAG, "--->startPlaybackSDCard--failed: " + errorMsg);
        listener.onFailed(PlaybackErrorMessages.playbackSdcardError(errorMsg));
    }
}
