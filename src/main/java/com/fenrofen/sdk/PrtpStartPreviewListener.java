package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraMsg;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

/**
 * Start-preview listener: normalizes failures into a CameraMsg and notifies on the main thread.
 */
public final class PrtpStartPreviewListener implements CameraPlayerListener {
    public final PrtpDeviceController controller;
    public final FenrofenDeviceListener listener;

    public PrtpStartPreviewListener(PrtpDeviceController tThis, FenrofenDeviceListener listener) {
        this.controller = tThis;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->startPreview--success xxxxxxxxxx: " + successMsg);
        FenrofenExecutors.runOnMainThread(new SuccessStringRunnable(this, successMsg));
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->startPreview--failed: ", errorMsg, controller.TAG);
        int code;
        try {
            // errorMsg is expected to be a numeric code; anything else falls back to -1 and is
            // logged.
            code = Integer.parseInt(errorMsg);
        } catch (Exception ex) {
            code = -1;
            String msg = "[[[error]]] errorStartPreview msg=" + errorMsg;
            Logger.w("FenrofenDeviceController", msg);
        }
        String message = "startPreview failed,error code:" + code;
        // -5 is the CameraMsg code used for a preview failure.
        String errorResult = CameraMsg.createMsg(message, -5);
        FenrofenExecutors.runOnMainThread(new FailureNotifyTask(this, errorResult));
    }
}
