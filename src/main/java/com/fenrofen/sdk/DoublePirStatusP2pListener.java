/*
 * Reports the outcome of the P2P double PIR request to the caller, logging each result under the
 * controller's tag first.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P listener callback: forward result to the set-double-PIR-status caller.
 */
public final class DoublePirStatusP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public DoublePirStatusP2pListener(FenrofenDeviceController controller,
                               ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->setDoublePirStatus--P2P--errorMsg: ", errorMsg, controller.TAG);
        // The P2P layer gives only a message, so failures always carry code -1.
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->setDoublePirStatus--P2P--successMsg: ", successMsg, controller.TAG);
        // The success message is logged but not passed on, since the callback takes no arguments.
        callback.onSuccess();
    }
}
