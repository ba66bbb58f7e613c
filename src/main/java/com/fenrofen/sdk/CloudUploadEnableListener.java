/*
 * Chains two device steps. It is given to a call as its FenrofenDeviceListener, and only when that
 * call succeeds does it run the controller's setCloudUploadEnableImpl with the stored enable value
 * and callback. A failure reports code 102 with the message to that same callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class CloudUploadEnableListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public CloudUploadEnableListener(FenrofenDeviceController fenrofenDeviceController, int enable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.enable = enable;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String successMsg) {
        // The success message is dropped, and the callback is handed on so the second step reports
        // the final outcome.
        this.controller.setCloudUploadEnableImpl(this.enable, this.callback);
    }
}
