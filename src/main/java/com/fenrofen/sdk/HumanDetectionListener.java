/*
 * Gates a human-detection write on an earlier device operation. Only when that operation succeeds
 * does it call setHumanDetectionImpl with the stored type and sensitivity. It passes along the
 * same callback, so the final result reaches the caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class HumanDetectionListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController deviceController;

    public final int detectionType;

    public final int sensitivity;

    public final ISetDeviceParamsCallback callback;

    public HumanDetectionListener(FenrofenDeviceController deviceController, int detectionType, int sensitivity, ISetDeviceParamsCallback callback) {
        this.deviceController = deviceController;
        this.detectionType = detectionType;
        this.sensitivity = sensitivity;
        this.callback = callback;
    }

    @Override
    public void onFailed(String s) {
        // The earlier step failed, so the setting is never sent, and the message is reported with
        // code 102.
        callback.onFailed(102, s);
    }

    @Override
    public void onSuccess(String s) {
        deviceController.setHumanDetectionImpl(detectionType, sensitivity, callback);
    }
}
