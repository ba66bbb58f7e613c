/*
 * Gate before changing the work mode. The controller's setWorkModeImpl runs with the saved mode
 * and callback only after the preceding step succeeds. A failure there ends the request with
 * onFailed code 102 and the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class SetWorkModeListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int workMode;
    public final ISetDeviceParamsCallback callback;

    public SetWorkModeListener(FenrofenDeviceController tThis, int workMode, ISetDeviceParamsCallback callback) {
        this.controller = tThis;
        this.workMode = workMode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String msg) {
        controller.setWorkModeImpl(workMode, callback);
    }

    @Override
    public void onFailed(String msg) {
        callback.onFailed(102, msg);
    }
}
