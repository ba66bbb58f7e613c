/*
 * Chains a second step after a device operation. On failure the callback gets fixed code 102 and
 * the message. On success the message is dropped, and the controller's setCryDetectionImpl runs
 * for the stored deviceId, with the same callback passed along.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class CryDetectionCallback implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final int deviceId;
    public final ISetDeviceParamsCallback callback;

    public CryDetectionCallback(FenrofenDeviceController controller, int deviceId,
                                ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String msg) {
        callback.onFailed(102, msg);
    }

    @Override
    public final void onSuccess(String msg) {
        controller.setCryDetectionImpl(deviceId, callback);
    }
}
