/*
 * Wakes the device with the stored id once the preceding request succeeds; on error nothing
 * happens to the device and nothing is reported onward.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public final class DeferredBindCallback implements IResultCallback {

    public final IotDeviceRequests controller;
    public final String deviceId;

    public DeferredBindCallback(IotDeviceRequests controller,
                         String deviceId) {
        this.controller = controller;
        this.deviceId = deviceId;
    }

    @Override
    public void onSuccess() {
        controller.wakeDevice(deviceId);
    }

    @Override
    public void onError(int code, String msg) {

    }
}
