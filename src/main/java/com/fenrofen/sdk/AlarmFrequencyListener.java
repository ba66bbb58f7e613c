/*
 * Chains an alarm-frequency change behind an earlier device request. On success it hands the
 * stored frequency and callback to the controller's setAlarmFrequencyImpl; on failure the caller's
 * callback gets code 102 with the failure text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Applies the alarm frequency once the preceding device request succeeds.
 */
public final class AlarmFrequencyListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int frequency;
    public final ISetDeviceParamsCallback callback;

    public AlarmFrequencyListener(FenrofenDeviceController controller, int frequency, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.frequency = frequency;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMsg) {
        callback.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String wordCode) {
        // The success text is ignored; only the values captured at construction are used.
        controller.setAlarmFrequencyImpl(frequency, callback);
    }
}
