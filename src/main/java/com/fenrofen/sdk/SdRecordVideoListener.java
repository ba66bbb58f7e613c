/*
 * Completes a P2P SD video recording toggle. Both outcomes are logged under the controller's tag
 * with the enable value and the device message. Failure is then reported with code -1, and success
 * without any value.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

// Handles PP SuccessHandler and PPFailureError for SD video recording.
public final class SdRecordVideoListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public SdRecordVideoListener(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        // For enable 1 and message busy, the log line reads "--->setSdRecordVideoEnable--P2P:
        // enable: 1; errorMsg: busy".
        LogFormatter.logFormatted(new StringBuilder("--->setSdRecordVideoEnable--P2P: enable: "),
                enable, "; errorMsg: ", errorMsg, controller.TAG);
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogFormatter.logFormatted(new StringBuilder("--->setSdRecordVideoEnable--P2P: enable: "),
                enable, "; successMsg: ", successMsg, controller.TAG);
        callback.onSuccess();
    }
}
