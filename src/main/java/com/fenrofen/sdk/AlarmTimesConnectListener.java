package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Calls setAlarmTimesImpl only after the listener reports success, passing the same times string
 * and callback.
 */
public final class AlarmTimesConnectListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller0;
    public final String alarmTimes0;
    public final ISetDeviceParamsCallback callback0;

    public AlarmTimesConnectListener(FenrofenDeviceController controller, String alarmTimes, ISetDeviceParamsCallback callback) {
        this.controller0 = controller;
        this.alarmTimes0 = alarmTimes;
        this.callback0 = callback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String json) {
        this.controller0.setAlarmTimesImpl(this.alarmTimes0, this.callback0);
    }

    /**
     * On failure the Impl call is skipped and code 102 is reported with the message.
     */
    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String msg) {
        this.callback0.onFailed(102, msg);
    }
}
