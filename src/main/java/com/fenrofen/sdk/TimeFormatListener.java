/*
 * First step of setting the time-format flag: when the preceding device operation succeeds, the
 * controller's setTimeFormatEnableImpl runs with the stored enable value and callback. A failure
 * stops there with code 102 and that step's message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class TimeFormatListener implements FenrofenDeviceListener {
    public final ISetDeviceParamsCallback callback;
    public final int enable;
    public final FenrofenDeviceController controller;

    public TimeFormatListener(FenrofenDeviceController fenrofenDeviceController, int enable, ISetDeviceParamsCallback callback) {
        this.controller = fenrofenDeviceController;
        this.enable = enable;
        this.callback = callback;
    }

    /**
     * The success message is ignored; only the stored enable value and callback move on.
     */
    @Override
    public final void onSuccess(String successMsg) {
        this.controller.setTimeFormatEnableImpl(this.enable, this.callback);
    }

    @Override
    public final void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }
}
