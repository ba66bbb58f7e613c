/*
 * Relays the P2P result of stopping the playback MP4 recording to the caller's listener, logging
 * each outcome under the controller's tag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P callback for stopping playback MP4 recording: forwards the result to the caller's listener.
 */
public final class StopRecordMp4Listener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopRecordMp4Listener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->stopRecordMP4--playback--failed: ", errorMsg, controller.TAG);
        // Unlike the connect path, the failure text is passed on unchanged, with no code mapping.
        listener.onFailed(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->stopRecordMP4--playback--success: ", successMsg, controller.TAG);
        // The success text is forwarded as it is.
        listener.onSuccess(successMsg);
    }
}
