/*
 * Handles the P2P reply to turning PIR detection on or off. Both outcomes are logged under the
 * controller's TAG with the requested pirEnable value and the device message, then reported to an
 * ISetDeviceParamsCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class PirDetectionPlayerListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int pirEnable;
    public final ISetDeviceParamsCallback callback;

    public PirDetectionPlayerListener(FenrofenDeviceController fenrofenDeviceController, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.pirEnable = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        String tag = this.controller.TAG;
        // BuilderLogger receives the prefix builder, the int value, a label, the message and the
        // tag as separate arguments; the failure is then reported with code -1.
        BuilderLogger.log(new StringBuilder("--->setPirDetectionEnable--P2P: pirEnable: "), this.pirEnable, "; errorMsg: ", msg, tag);
        this.callback.onFailed(-1, msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String tag = this.controller.TAG;
        // Success passes no message on, because onSuccess takes none, and the pirEnable value is
        // not written to any cache here.
        BuilderLogger.log(new StringBuilder("--->setPirDetectionEnable--P2P: pirEnable: "), this.pirEnable, "; successMsg: ", msg, tag);
        this.callback.onSuccess();
    }
}
