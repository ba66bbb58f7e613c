/*
 * Handles the P2P reply to a reboot request for a setter-style caller. Each outcome is logged via
 * ConcatLogger under the controller's TAG, then mapped onto an ISetDeviceParamsCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class RebootCallbackPlayerListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public RebootCallbackPlayerListener(FenrofenDeviceController fenrofenDeviceController, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        ConcatLogger.log("--->setDevicesRebootImpl--P2P: ; errorMsg: ", msg, this.controller.TAG);
        // Failures are reported with code -1 and the raw P2P message.
        this.callback.onFailed(-1, msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        ConcatLogger.log("--->setDevicesRebootImpl--P2P: ; successMsg: ", msg, this.controller.TAG);
        // The success message is logged but not forwarded, since onSuccess takes no argument.
        this.callback.onSuccess();
    }
}
