/*
 * Player listener for a mechanical chime request sent over P2P: every reply, success or failure,
 * is logged with the requested status under the controller's tag and then forwarded to the
 * set-params callback. A failure is reported with code -1.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class MechanicalChimeCallbackListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public MechanicalChimeCallbackListener(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller; this.enable = enable; this.callback = callback;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        String tag = this.controller.TAG;
        StatusLogHelper.log(new StringBuilder("--->setMechanicalChimeEnable--P2P: status: "), this.enable, "; errorMsg: ", errorMsg, tag);
        this.callback.onFailed(-1, errorMsg);
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        String tag = this.controller.TAG;
        StatusLogHelper.log(new StringBuilder("--->setMechanicalChimeEnable--P2P: status: "), this.enable, "; successMsg: ", successMsg, tag);
        // The success message is only logged; the callback receives no payload.
        this.callback.onSuccess();
    }
}
