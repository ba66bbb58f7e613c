package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Calls setSdRecordVideoEnableImpl only after the listener reports success, with the same enable
 * value and callback.
 */
public final class SdRecordVideoConnectListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller0;
    public final int sdRecordVideoEnable0;
    public final ISetDeviceParamsCallback callback0;

    public SdRecordVideoConnectListener(FenrofenDeviceController controller, int sdRecordVideoEnable, ISetDeviceParamsCallback callback) {
        this.controller0 = controller;
        this.sdRecordVideoEnable0 = sdRecordVideoEnable;
        this.callback0 = callback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String json) {
        this.controller0.setSdRecordVideoEnableImpl(this.sdRecordVideoEnable0, this.callback0);
    }

    /**
     * On failure the Impl call is skipped and the caller gets code 102 with the message.
     */
    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String msg) {
        this.callback0.onFailed(102, msg);
    }
}
