/*
 * Defers setting the alarm area until a device listener reports success. On success it passes the
 * stored roiInfo and callback to the controller's setAlarmAreaImpl; on failure it reports code 102
 * with the received name as the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class SetAlarmAreaListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final RoiInfo roiInfo;
    public final ISetDeviceParamsCallback callback;

    public SetAlarmAreaListener(FenrofenDeviceController controller, RoiInfo roiInfo, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.roiInfo = roiInfo;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String name) {
        this.callback.onFailed(102, name);
    }

    @Override
    public final void onSuccess(String name) {
        this.controller.setAlarmAreaImpl(this.roiInfo, this.callback);
    }
}
