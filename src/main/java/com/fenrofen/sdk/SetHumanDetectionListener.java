/*
 * Relays the player-layer result of setting human detection to an ISetDeviceParamsCallback. It
 * first logs both requested flags and the reply under the controller's TAG.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SetHumanDetectionListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int humanDetEnable;
    public final int humanFrameEnable;
    public final ISetDeviceParamsCallback callback;

    public SetHumanDetectionListener(FenrofenDeviceController controller, int humanDetEnable, int humanFrameEnable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.humanDetEnable = humanDetEnable;
        this.humanFrameEnable = humanFrameEnable;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        String tag = this.controller.TAG;
        // appendAndLog is given a single int value here, so humanDetEnable and the frame label go
        // into the builder first and humanFrameEnable fills that slot.
        LogFormatUtils.appendAndLog(new StringBuilder("--->setHumanDetection--P2P: humanDetEnable: ").append(this.humanDetEnable).append("; humanFrameEnable: "),
                this.humanFrameEnable, "; errorMsg: ", errorMsg, tag);
        // Any failure becomes code -1.
        this.callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        String tag = this.controller.TAG;
        LogFormatUtils.appendAndLog(new StringBuilder("--->setHumanDetection--P2P: humanDetEnable: ").append(this.humanDetEnable).append("; humanFrameEnable: "),
                this.humanFrameEnable, "; successMsg: ", successMsg, tag);
        // The reply is only logged: onSuccess carries no data, and the cached params are not
        // updated here.
        this.callback.onSuccess();
    }
}
