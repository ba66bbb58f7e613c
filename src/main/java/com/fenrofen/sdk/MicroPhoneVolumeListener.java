/*
 * Completes a P2P microphone volume request. Both outcomes are logged under the controller's tag
 * with the volume and the device message. Failure is then reported with code -1, and success
 * without any value.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

// Handles PP SuccessHandler and PPFailureError for microphone volume.
public final class MicroPhoneVolumeListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public MicroPhoneVolumeListener(FenrofenDeviceController controller, int volume, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.volume = volume;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        // For volume 5 and message busy, the log line reads "--->setMicroPhoneImpl--P2P: volume:
        // 5; errorMsg: busy".
        LogFormatter.logFormatted(new StringBuilder("--->setMicroPhoneImpl--P2P: volume: "),
                volume, "; errorMsg: ", errorMsg, controller.TAG);
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogFormatter.logFormatted(new StringBuilder("--->setMicroPhoneImpl--P2P: volume: "),
                volume, "; successMsg: ", successMsg, controller.TAG);
        callback.onSuccess();
    }
}
