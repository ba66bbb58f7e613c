/*
 * Holds back the sleep mode times change until a preceding step succeeds, then hands the times
 * string and the caller's callback to the controller implementation.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * FenrofenDeviceListener adapter: on success, apply the sleep mode times through the
 * common impl helper.
 */
public final class SetSleepModeTimesListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final String times;
    public final ISetDeviceParamsCallback callback;

    public SetSleepModeTimesListener(FenrofenDeviceController controller, String times,
                              ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.times = times;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMsg) {
        // A failed preceding step is reported with code 102 and its message, and the
        // implementation is not run.
        callback.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        controller.setSleepModeTimesImpl(times, callback);
    }
}
