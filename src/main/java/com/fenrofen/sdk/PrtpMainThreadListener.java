/*
 * Moves the player's callbacks for this listener onto the main thread. Each callback wraps the
 * message in a Runnable that receives this listener, and posts it with
 * FenrofenExecutors.runOnMainThread instead of calling the FenrofenDeviceListener directly.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class PrtpMainThreadListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final PrtpDeviceController controller;

    public PrtpMainThreadListener(PrtpDeviceController prtpDeviceController, FenrofenDeviceListener listener) {
        this.controller = prtpDeviceController;
        this.listener = listener;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        FenrofenExecutors.runOnMainThread(new StopConnectFailureRunnable(this, errorMsg));
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        FenrofenExecutors.runOnMainThread(new StopConnectSuccessRunnable(this, successMsg));
    }
}
