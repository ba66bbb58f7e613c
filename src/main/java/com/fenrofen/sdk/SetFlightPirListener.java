/*
 * Gate before setting the PIR enable value. The controller's setFlightPirEnableImpl runs with the
 * saved value and callback only after the preceding step succeeds. A failure there ends the
 * request with onFailed code 102.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class SetFlightPirListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int enableValue;
    public final ISetDeviceParamsCallback callback;

    public SetFlightPirListener(FenrofenDeviceController tThis, int i, ISetDeviceParamsCallback callback) {
        this.controller = tThis;
        this.enableValue = i;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String msg) {
        controller.setFlightPirEnableImpl(enableValue, callback);
    }

    @Override
    public void onFailed(String msg) {
        callback.onFailed(102, msg);
    }
}
