/*
 * Receives the camera player's outcome for a request for the playback days in a month and
 * translates it for an IPlaybackDaysCallback. Success text is parsed into days; failure text
 * becomes a formatted message, each path logged under the controller's tag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IPlaybackDaysCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraMsg;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Listener for getPlaybackVideoDaysInMonth results.
 */
public final class PlaybackDaysListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final IPlaybackDaysCallback callback;

    public PlaybackDaysListener(FenrofenDeviceController controller,
                                IPlaybackDaysCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->getPlaybackVideoDaysInMonth--success: ", successMsg, controller.TAG);
        callback.onSuccess(JsonUtil.getPlaybackDays2(successMsg));
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->getPlaybackVideoDaysInMonth--failed: ", errorMsg, controller.TAG);
        int errorCode;
        // The player may report failure as a numeric code string; null or non-numeric text lands
        // in the catch and falls back to code -1 instead of escaping as an exception.
        try {
            errorCode = Integer.parseInt(errorMsg);
        } catch (Exception e) {
            Logger.w("FenrofenDeviceController", "[[[error]]] errorCommondeviceparams2 msg=" + errorMsg);
            errorCode = -1;
        }
        // The caller never gets the int on its own, only this message with the code folded in.
        String msg = CameraMsg.createMsg("commondeviceparams2 failed", errorCode);
        callback.onFailed(msg);
    }
}
