/*
 * Relays the player-layer result of starting a scan to a FenrofenDeviceListener, keeping the
 * message text as it is. It works with a PrtpDeviceController rather than a
 * FenrofenDeviceController.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class ScanStartListener implements CameraPlayerListener {

    public final PrtpDeviceController controller;
    public final FenrofenDeviceListener listener;

    public ScanStartListener(PrtpDeviceController controller, FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        // Failures are passed on without logging, unlike the success path below.
        listener.onFailed(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(this.controller.TAG, "--->startScan--success--object: " + controller.toString()
                + "--" + successMsg);
        listener.onSuccess(successMsg);
    }
}
