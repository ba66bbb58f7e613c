/*
 * Relays the player's reply to a work-mode change into an ISetDeviceParamsCallback. Both outcomes
 * are logged with the same prefix and the volume value under the controller's TAG. Success drops
 * the reply text, and failure is given code -1.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/** Forwarder: reports the result of setting the device work mode via P2P. */
public final class WorkModeListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * Used only in the two log lines.
     */
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public WorkModeListener(FenrofenDeviceController controller, int volume, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.volume = volume;
        this.callback = callback;
    }

    @Override public void PPSuccessHandler(String successMsg) {
        String tag = controller.TAG;
        LogBuilderUtil.appendAndLog(new StringBuilder("--->setWorkModeImpl--P2P: volume: "), String.valueOf(volume), "; successMsg: ", successMsg, tag);
        // The reply text is logged but not forwarded, since ISetDeviceParamsCallback.onSuccess
        // takes no argument.
        callback.onSuccess();
    }

    @Override public void PPFailureError(String errorMsg) {
        String tag = controller.TAG;
        LogBuilderUtil.appendAndLog(new StringBuilder("--->setWorkModeImpl--P2P: volume: "), String.valueOf(volume), "; errorMsg: ", errorMsg, tag);
        // -1 because the player failure carries only a message.
        callback.onFailed(-1, errorMsg);
    }
}
