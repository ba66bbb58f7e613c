/*
 * Handles the player's reply to starting multi-view recorded playback. Each outcome is first
 * written to Logger under the controller's tag. The caller's listener is not notified on the
 * calling thread; instead a runnable carrying the result is handed to
 * FenrofenExecutors.runOnMainThread.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class MultiPlaybackListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public MultiPlaybackListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener; 
    }

    @Override
    public void PPSuccessHandler(String msg) {
        Logger.i(controller.TAG, "--->startPlayRecordMp4ForMulti--playback--success: " + msg);
        // DeviceSuccessRunnable is built from this object and the message. The stored listener is
        // reached only when that runnable runs, not here.
        FenrofenExecutors.runOnMainThread(new DeviceSuccessRunnable(this, msg));
    }

    @Override
    public void PPFailureError(final String msg) {
        Logger.i(controller.TAG, "--->startPlayRecordMp4ForMulti--playback--failed: " + msg);
        // The failure path uses its own runnable type, MultiPlaybackFailureRunnable, with the same
        // pair of arguments.
        FenrofenExecutors.runOnMainThread(new MultiPlaybackFailureRunnable(this, msg));
    }
}
