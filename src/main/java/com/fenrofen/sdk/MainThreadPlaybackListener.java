/*
 * Queues snapshot outcomes from the player through FenrofenExecutors.runOnMainThread. Success goes
 * through SnapshotSuccessRunnable. Failure goes through SnapshotFailureTask, which logs with the
 * controller's TAG before calling listener.onFailed. The controller field gives those runnables
 * access to that tag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

/**
 * Bridges playback callbacks (snapshot) from PPS thread to main thread.
 */
public final class MainThreadPlaybackListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public MainThreadPlaybackListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        FenrofenExecutors.runOnMainThread(new SnapshotSuccessRunnable(this, successMsg));
    }

    @Override
    public void PPFailureError(String errorMsg) {
        FenrofenExecutors.runOnMainThread(new SnapshotFailureTask(this, errorMsg));
    }
}
