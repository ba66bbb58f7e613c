/*
 * Passes the result of the getPlaybackVideoTimesInDay request straight to a
 * FenrofenDeviceListener, logging each outcome under the controller's TAG. Unlike the adapters
 * that post to the main thread, it calls the listener on whatever thread the player calls it on.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class PlaybackTimesListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public PlaybackTimesListener(FenrofenDeviceController tThis, FenrofenDeviceListener listener) {
        this.controller = tThis;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->getPlaybackVideoTimesInDay--success: ", successMsg, controller.TAG);
        listener.onSuccess(successMsg);
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->getPlaybackVideoTimesInDay--failed: ", errorMsg, controller.TAG);
        listener.onFailed(errorMsg);
    }
}
