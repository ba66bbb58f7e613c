/*
 * Maps player talk results onto a device listener, logging each one under the controller's tag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Player talk listener that maps P2P error/success callbacks
 * back to FenrofenDeviceListener (failed/success).
 */
public final class VoiceTalkListenerAdapter implements CameraPlayerListener {

    public final FenrofenDeviceController ctrl;
    public final FenrofenDeviceListener technologyListener;

    public VoiceTalkListenerAdapter(FenrofenDeviceController ctrl, FenrofenDeviceListener technologyListener) {
        this.ctrl = ctrl;
        this.technologyListener = technologyListener;
    }

    @Override
    public void PPFailureError(String msg) {
        // The raw player message is logged before PlaybackErrorMessages.voiceTalkError turns it
        // into the text given to the listener.
        Logger.i(ctrl.TAG, "--->startVoiceTalk--3--failed: " + msg);
        String errorMsg = PlaybackErrorMessages.voiceTalkError(msg);
        technologyListener.onFailed(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String msg) {
        LogUtils.logConcat("--->startVoiceTalk--3--success: ", msg, ctrl.TAG);
        // Unlike the failure path, the success message reaches the listener exactly as received.
        technologyListener.onSuccess(msg);
    }
}
