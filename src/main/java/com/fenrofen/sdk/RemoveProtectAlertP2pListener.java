/*
 * Receives the P2P answer to a remove-protect-alert change. It logs the answer under the
 * controller's tag together with the requested enable value, and then reports success or failure
 * to the consumer callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P listener for setting remove-protect-alert state.
 * Logs success/failure, then calls the ISetDeviceParamsCallback.
 */
public final class RemoveProtectAlertP2pListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public RemoveProtectAlertP2pListener(FenrofenDeviceController controller, int enable,
                                  ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String result) {
        String tag = controller.TAG;
        IntLogBuilderUtil.appendAndLog(new StringBuilder("--->setRemoveProtectAlert--P2P: removeProtectAlertEnable: "), enable, "; successMsg: ", result,
                tag);
        // Logging comes first, so the log line is written before the consumer callback runs.
        callback.onSuccess();
    }

    @Override
    public void PPFailureError(String description) {
        String tag = controller.TAG;
        IntLogBuilderUtil.appendAndLog(new StringBuilder("--->setRemoveProtectAlert--P2P: removeProtectAlertEnable: "), enable, "; errorMsg: ", description, tag);
        // The player reports only a description, so the failure code is fixed at -1.
        callback.onFailed(-1, description);
    }
}
