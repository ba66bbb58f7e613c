/*
 * Receives the player's reply to a cry detection setting sent over P2P. It writes one log line
 * with the requested value and the reply under the controller's TAG, then reports to the setting
 * callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

// CameraPlayerListener for cry detection P2P

public final class CryDetectionP2pCallback implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * Holds the caller's ISetDeviceParamsCallback, which receives the final result.
     */
    public final ISetDeviceParamsCallback param;
    public final int value;

    public CryDetectionP2pCallback(FenrofenDeviceController controller, int value, ISetDeviceParamsCallback setDeviceParamsCallback) {
        this.controller = controller;
        this.value = value;
        this.param = setDeviceParamsCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        String tag = this.controller.TAG;
        LogFormatter.logFormatted(new StringBuilder("--->setCryDetection--P2P: cryDetEnable: "), this.value, "; errorMsg: ", msg, tag);
        // Player failures carry no code, so -1 is reported with the player's message.
        this.param.onFailed(-1, msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String tag = this.controller.TAG;
        LogFormatter.logFormatted(new StringBuilder("--->setCryDetection--P2P: cryDetEnable: "), this.value, "; successMsg: ", msg, tag);
        // No cached parameter is updated here; only the caller is notified.
        this.param.onSuccess();
    }
}
