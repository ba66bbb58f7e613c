/*
 * Receives the P2P reply to a voice talk start, logs it under the controller's tag, and relays it
 * to a device listener. On success, the raw message is forwarded unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class VoiceTalkListener3 implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public VoiceTalkListener3(FenrofenDeviceController fenrofenDeviceController, FenrofenDeviceListener fenrofenDeviceListener) {
        this.controller = fenrofenDeviceController;
        this.listener = fenrofenDeviceListener;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String TAG = this.controller.TAG;
        LogUtils.logConcat("--->startVoiceTalk--1--success: ", msg, TAG);
        this.listener.onSuccess(msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String errorMsg) {
        String TAG = this.controller.TAG;
        StringBuilder stringBuilder = new StringBuilder();
        String message = stringBuilder
                .append("--->startVoiceTalk--1--failed: ")
                .append(errorMsg)
                .toString();
        // The original error is logged before it is mapped, so the log keeps the device's own
        // text.
        Logger.i(TAG, message);
        // Only the value from PlaybackErrorMessages.voiceTalkError reaches the listener, not the
        // raw error.
        String playCode = PlaybackErrorMessages.voiceTalkError(errorMsg);
        this.listener.onFailed(playCode);
    }
}
