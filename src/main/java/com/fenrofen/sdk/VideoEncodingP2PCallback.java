/*
 * Receives the player's P2P reply to a video encoding change, logs the requested type with the
 * reply under the controller's TAG, and reports the outcome to the settings callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class VideoEncodingP2PCallback implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * Used only in the log lines of both outcomes.
     */
    public final int type;
    public final ISetDeviceParamsCallback callback;

    public VideoEncodingP2PCallback(FenrofenDeviceController controller, int type, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogFormatUtils.logFormatted2(new StringBuilder("--->setVideoEncoding--P2P: type: "), this.type, "; errorMsg: ", errorMsg, this.controller.TAG);
        // Player failures give only text, so the callback gets -1.
        this.callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogFormatUtils.logFormatted2(new StringBuilder("--->setVideoEncoding--P2P: type: "), this.type, "; successMsg: ", successMsg, this.controller.TAG);
        this.callback.onSuccess();
    }
}
