/*
 * Handles the P2P player's reply to stopping a scan on a PrtpDeviceController. On success, it logs
 * the controller and reply, then posts a ScanSuccessTask so that listener.onSuccess runs on the
 * main thread. A failure is forwarded at once on the calling thread without logging.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class StopScanListener implements CameraPlayerListener {

    public final PrtpDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopScanListener(PrtpDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        // Failure skips the main-thread hop, so the listener may see onFailed and onSuccess on
        // different threads.
        listener.onFailed(errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->stopScan--success--object: " + controller.toString() + "--" + successMsg);
        FenrofenExecutors.runOnMainThread(new ScanSuccessTask(this, successMsg));
    }
}
