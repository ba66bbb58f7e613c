/*
 * Listener for the preview step of startPlayRecordMp4ForMulti. Each player outcome is logged under
 * the controller's tag and then handed to FenrofenExecutors.runOnMainThread as a runnable, so the
 * FenrofenDeviceListener is not called directly from the handler.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class RecordMp4PlayListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public RecordMp4PlayListener(FenrofenDeviceController fenrofenDeviceController, FenrofenDeviceListener fenrofenDeviceListener) {
        this.controller = fenrofenDeviceController;
        this.listener = fenrofenDeviceListener;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        Logger.i(this.controller.TAG, "--->startPlayRecordMp4ForMulti--preview--success: " + msg);
        // Success is wrapped in PlaybackSpeedSuccessTask together with this listener and the
        // message.
        FenrofenExecutors.runOnMainThread(new PlaybackSpeedSuccessTask(this, msg));
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        Logger.i(this.controller.TAG, "--->startPlayRecordMp4ForMulti--preview--failed: " + msg);
        // RecordFailedRunnable later calls onFailed on this object's listener with the same
        // message.
        FenrofenExecutors.runOnMainThread(new RecordFailedRunnable(this, msg));
    }
}
