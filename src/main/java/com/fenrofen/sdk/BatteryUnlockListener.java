package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Connection listener for unlockBattery command.
 * On failure, reports an error (code 102). On success, proceeds to the battery unlock implementation.
 */
public final class BatteryUnlockListener implements FenrofenDeviceListener {

    /**
     * Waits for the device connection before the battery unlock is sent.
     */
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback cb;

    public BatteryUnlockListener(FenrofenDeviceController controller, ISetDeviceParamsCallback cb) {
        this.controller = controller;
        this.cb = cb;
    }

    @Override
    public void onFailed(String errorMsg) {
        // A failed connection is reported as 102, so callers can tell it apart from errors raised
        // by the command itself.
        cb.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        // The callback is handed on, so unlockBatteryImpl reports the final result and this
        // listener reports nothing more.
        controller.unlockBatteryImpl(cb);
    }

}
