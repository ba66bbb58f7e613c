/*
 * Waits for a device connection before changing sound detection. A successful connect runs
 * setSoundDetectionImpl with the stored enable, sensitivity and callback, and a failed connect
 * reports 102 without trying the change.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/** Connect listener that runs {@link FenrofenDeviceController#setSoundDetectionImpl} once connected. */
public final class SoundDetectionSetter implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final int sensitivity;
    public final ISetDeviceParamsCallback callback;

    public SoundDetectionSetter(FenrofenDeviceController controller, int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // The connect reply data is not used; the values captured at construction drive the
        // request.
        this.controller.setSoundDetectionImpl(this.enable, this.sensitivity, this.callback);
    }

    @Override
    public void onFailed(String msg) {
        this.callback.onFailed(102, msg);
    }
}
