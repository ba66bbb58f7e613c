/*
 * Receives the player's reply to an SD-card format, hands it to LogHelper under the controller's
 * tag, and reports it to the format callback. Success carries no value; failure carries code -1
 * with the player's message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SdCardFormatListener implements CameraPlayerListener {
    public final ISDCardFormatCallback callback;
    public final FenrofenDeviceController controller;

    public SdCardFormatListener(FenrofenDeviceController controller, ISDCardFormatCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String msg) {
        // Each message goes to LogHelper before the callback fires, so the entry exists even if
        // the caller's handler throws.
        LogHelper.logMessage("--->SDCardFormat--P2P-Failed: ", msg, controller.TAG);
        callback.onFailed(-1, msg);
    }

    @Override
    public void PPSuccessHandler(String msg) {
        LogHelper.logMessage("--->SDCardFormat--P2P-Success: ", msg, controller.TAG);
        callback.onSuccess();
    }
}
