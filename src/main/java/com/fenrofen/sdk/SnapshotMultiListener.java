/*
 * Takes the player's result for a multi-snapshot and logs it with the volume value under the
 * controller's TAG. Delivery is then handed to FenrofenExecutors.runOnMainThread through
 * SnapshotSuccessTask or FailedDispatchTask, which read listener back from this object.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

/** Forwarder: delivers multi-snapshot results on the main thread. */
public final class SnapshotMultiListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * Appears only in the log lines.
     */
    public final int volume;
    public final FenrofenDeviceListener listener;

    public SnapshotMultiListener(FenrofenDeviceController controller, int volume, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.volume = volume;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(final String successMsg) {
        Logger.i(this.controller.TAG, "--->snapshotForMulti--" + this.volume + "--success: " + successMsg);
        // The listener is not called on this thread; the posted task calls it later with the same
        // message.
        FenrofenExecutors.runOnMainThread(new SnapshotSuccessTask(this, successMsg));
    }

    @Override
    public void PPFailureError(final String errorMsg) {
        Logger.i(this.controller.TAG, "--->snapshotForMulti--" + this.volume + "--onFailed: " + errorMsg);
        FenrofenExecutors.runOnMainThread(new FailedDispatchTask(this, errorMsg));
    }
}
