package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/** P2P listener for unbindWirelessChime — reports result to callback. */
public final class UnbindWirelessChimeListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public UnbindWirelessChimeListener(FenrofenDeviceController controller, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.callback   = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        // Logged under the controller's TAG before the callback, so failures are recorded even if
        // the callback throws.
        LogUtils.logConcat("--->unbindWirelessChime--P2P: errorMsg", errorMsg, controller.TAG);
        // P2P errors have no numeric code, so -1 is passed.
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->unbindWirelessChime--P2P: successMsg", successMsg, controller.TAG);
        // The success message is only logged; the callback gets no payload.
        callback.onSuccess();
    }
}
