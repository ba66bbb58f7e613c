/*
 * Chains the sound-and-light alarm write behind an earlier device operation. Its success calls
 * setFlightSoundLightAlarmEnableImpl with the stored enable value and the same callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class SoundLightAlarmListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController deviceController;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public SoundLightAlarmListener(FenrofenDeviceController deviceController, int enable, ISetDeviceParamsCallback callback) {
        this.deviceController = deviceController;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onFailed(String msg) {
        // This is reported with code 102, and the alarm setting is not sent.
        callback.onFailed(102, msg);
    }

    @Override
    public void onSuccess(String successMsg) {
        deviceController.setFlightSoundLightAlarmEnableImpl(enable, callback);
    }
}
