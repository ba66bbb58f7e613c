/*
 * Turns a P2P SD card info reply into a callback result. Failures are logged and forwarded with
 * code -1. Successes are logged, parsed by JsonUtil into an SDCardInfo and delivered.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

// Handles PP SuccessHandler and PPFailureError for P2P SD card info.
public final class SdCardInfoP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final ISDCardInfoCallback callback;

    public SdCardInfoP2pListener(FenrofenDeviceController controller, ISDCardInfoCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->getSDCardInfo--P2P--failed: ", errorMsg, controller.TAG);
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->getSDCardInfo--P2P--success: " + successMsg);
        SDCardInfo sdCardInfo = JsonUtil.getSDCardInfoP2p(successMsg);
        // A null parse result is treated as bad JSON and reported as code 103, so each success
        // reply still ends in exactly one callback.
        if (sdCardInfo != null) {
            callback.onSuccess(sdCardInfo);
        } else {
            callback.onFailed(103, "Parse json error");
        }
    }
}
