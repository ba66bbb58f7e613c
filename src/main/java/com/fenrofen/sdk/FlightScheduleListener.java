/*
 * The first step of a two-step schedule write. When the preceding device operation succeeds, it
 * calls the controller's setFlightScheduleImpl with the stored enable flag, the time range and the
 * caller's callback. That callback then receives the final outcome.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class FlightScheduleListener implements FenrofenDeviceListener {
    public final String scheduleTo;
    public final int scheduleEnable;
    public final String scheduleFrom;
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public FlightScheduleListener(FenrofenDeviceController controller, int scheduleEnable, String scheduleFrom, String scheduleTo, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.scheduleEnable = scheduleEnable;
        this.scheduleFrom = scheduleFrom;
        this.scheduleTo = scheduleTo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String s) {
        // The success message is ignored. The implementation call reports to the caller itself, so
        // this method calls no callback directly.
        controller.setFlightScheduleImpl(scheduleEnable, scheduleFrom, scheduleTo, callback);
    }

    @Override
    public void onFailed(String s) {  
        // A failure of the preceding step is reported as code 102, and the schedule is never sent.
        callback.onFailed(102, s);
    }
}
