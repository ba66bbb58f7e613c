/*
 * Relays the outcome of a snapshot preview request from the player to a FenrofenDeviceListener,
 * logging each result under the PrtpDeviceController's tag. Unlike PlayerMainThreadListener, it
 * calls the listener directly on the thread that invokes the handler.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SnapshotPreviewListener implements CameraPlayerListener {
    public final PrtpDeviceController controller;
    public final FenrofenDeviceListener listener;

    public SnapshotPreviewListener(PrtpDeviceController prtpDeviceController, FenrofenDeviceListener fenrofenDeviceListener) {
        this.controller = prtpDeviceController;
        this.listener = fenrofenDeviceListener;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        LogUtils.logConcat("--->snapshot--preview--success: ", msg, this.controller.TAG);
        // The player's message is passed through unchanged as the success payload.
        this.listener.onSuccess(msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        LogUtils.logConcat("--->snapshot--preview--failed: ", msg, this.controller.TAG);
        this.listener.onFailed(msg);
    }
}
