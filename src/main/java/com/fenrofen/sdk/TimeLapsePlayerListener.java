/*
 * Handles the P2P reply to a time-lapse record list request and hands the outcome to a
 * FenrofenDeviceListener on the main thread, using MainThreadFailureTask for failures and
 * DeliverSuccessRunnable for successes. Each reply is logged under the controller's TAG first.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraMsg;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class TimeLapsePlayerListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public TimeLapsePlayerListener(FenrofenDeviceController fenrofenDeviceController, FenrofenDeviceListener fenrofenDeviceListener) {
        this.controller = fenrofenDeviceController;
        this.listener = fenrofenDeviceListener;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        ConcatLogger.log("--->getTimeLapsRecordList--failed: ", msg, this.controller.TAG);
        int i;
        // The device message is read as a numeric code: "5" gives 5, while a non-numeric or null
        // message makes parseInt throw and the code falls back to -1.
        try {
            i = Integer.parseInt(msg);
        } catch (Exception e) {
            Logger.w("FenrofenDeviceController", "[[[error]]] errorCommondeviceparams2 msg=" + msg);
            i = -1;
        }
        // The code is wrapped by CameraMsg.createMsg with a fixed label, and that text, not the
        // raw message, is what reaches the listener.
        String errorMsg = CameraMsg.createMsg("commondeviceparams2 failed", i);
        FenrofenExecutors.runOnMainThread(new MainThreadFailureTask(this, errorMsg));
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String successMsg) {
        Logger.i(this.controller.TAG, "--->getTimeLapsRecordList--success: " + successMsg);
        FenrofenExecutors.runOnMainThread(new DeliverSuccessRunnable(this, successMsg));
    }
}
