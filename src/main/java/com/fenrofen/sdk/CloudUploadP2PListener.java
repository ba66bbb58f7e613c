/*
 * Relays the outcome of a P2P request that turns cloud upload on or off. Each player callback logs
 * the requested enable value and the device reply under the controller's TAG, then completes the
 * settings callback exactly once.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/** P2P callback that forwards success/failure to an {@link com.fenrofen.sdk.callback.ISetDeviceParamsCallback}. */
public final class CloudUploadP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    /**
     * Used only in the log lines; this listener does not write it to any cached device params.
     */
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public CloudUploadP2PListener(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        IntLogHelper.logMessage(new StringBuilder("--->setCloudUploadEnable--P2P: enable: "), this.enable, "; successMsg: ", successMsg, this.controller.TAG);
        this.callback.onSuccess();
    }

    @Override
    public void PPFailureError(String errorMsg) {
        IntLogHelper.logMessage(new StringBuilder("--->setCloudUploadEnable--P2P: enable: "), this.enable, "; errorMsg: ", errorMsg, this.controller.TAG);
        // The player failure hands over only a message, so the code is fixed at -1.
        this.callback.onFailed(-1, errorMsg);
    }
}
