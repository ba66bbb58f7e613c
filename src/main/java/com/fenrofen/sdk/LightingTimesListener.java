/*
 * Second step of setting lighting times: when the preceding device operation succeeds, this calls
 * the controller's setLightingTimesImpl with the stored time list and callback. A failure ends the
 * chain with code 102.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class LightingTimesListener implements FenrofenDeviceListener {
    public final ISetDeviceParamsCallback callback;
    public final String timeList;
    public final FenrofenDeviceController controller;

    public LightingTimesListener(FenrofenDeviceController fenrofenDeviceController, String timeList, ISetDeviceParamsCallback callback) {
        this.controller = fenrofenDeviceController;
        this.timeList = timeList;
        this.callback = callback;
    }

    /**
     * The success message is ignored; only the stored time list and callback are passed on.
     */
    @Override
    public final void onSuccess(String successMsg) {
        this.controller.setLightingTimesImpl(this.timeList, this.callback);
    }

    @Override
    public final void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }
}
