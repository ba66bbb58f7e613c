/*
 * Adapts the P2P player's reply to an LED write into ISetDeviceParamsCallback. Each outcome is
 * logged under the controller's tag, together with the requested ledEnable and the player's
 * message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class LedEnablePlayerListener implements CameraPlayerListener {
    public final FenrofenDeviceController deviceController;

    public final int ledEnable;

    public final ISetDeviceParamsCallback callback;

    public LedEnablePlayerListener(FenrofenDeviceController deviceController, int ledEnable, ISetDeviceParamsCallback callback) {
        this.deviceController = deviceController;
        this.ledEnable = ledEnable;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        String TAG = deviceController.TAG;
        LogFormatter.logFormatted(new StringBuilder("--->setLED--P2P: ledEnable: "), ledEnable, "; errorMsg: ", errorMsg, TAG);
        // The player supplies only a message string, so the callback receives the fixed code -1.
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        String TAG = deviceController.TAG;
        LogFormatter.logFormatted(new StringBuilder("--->setLED--P2P: ledEnable: "), ledEnable, "; successMsg: ", successMsg, TAG);
        // No cached DeviceParams is updated here; only the caller is told.
        callback.onSuccess();
    }
}
