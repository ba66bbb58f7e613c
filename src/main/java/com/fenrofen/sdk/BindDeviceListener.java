/*
 * Adapts the player's success and failure callbacks for a bind-device request to a
 * FenrofenDeviceListener, logging each result under the PrtpDeviceController's TAG before passing
 * it on.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class BindDeviceListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;
    public final PrtpDeviceController controller;

    public BindDeviceListener(PrtpDeviceController prtpDeviceController, FenrofenDeviceListener listener) {
        this.controller = prtpDeviceController;
        this.listener = listener;
    }

    /**
     * Both paths hand the raw player message straight to the listener; nothing is parsed here.
     */
    @Override
    public final void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->bindDevice--success--", successMsg, this.controller.TAG);
        this.listener.onSuccess(successMsg);
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->bindDevice--error--", errorMsg, this.controller.TAG);
        this.listener.onFailed(errorMsg);
    }
}
