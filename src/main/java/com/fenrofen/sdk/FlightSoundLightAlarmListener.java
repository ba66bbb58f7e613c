/*
 * Continues a flight sound-and-light alarm type change after a preceding device step succeeds. It
 * calls setFlightSoundLightAlarmTypeImpl with the stored alarmType and the same callback. If the
 * step fails, it reports the message with code 102.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class FlightSoundLightAlarmListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final int alarmType;
    public final ISetDeviceParamsCallback callback;

    public FlightSoundLightAlarmListener(FenrofenDeviceController controller, int alarmType, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.alarmType = alarmType;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String errorMsg) {
        callback.onFailed(102, errorMsg);
    }

    @Override
    public final void onSuccess(String successMsg) {
        // The outcome reaches the caller through the Impl call, which receives the same callback,
        // not through this listener.
        controller.setFlightSoundLightAlarmTypeImpl(alarmType, callback);
    }
}
