/*
 * Second stage of a device reboot. Once the earlier step succeeds, it asks the controller to
 * reboot and leaves the consumer's answer to that call. If the step fails, the consumer receives
 * code 102 and the step's message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * On success, delegates to {@link FenrofenDeviceController#setDevicesRebootImpl};
 * on failure, reports error code 102.
 */
public final class RebootListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public RebootListener(FenrofenDeviceController controller,
                   ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String unused) {
        controller.setDevicesRebootImpl(callback);
    }

    @Override
    public void onFailed(String msg) {
        callback.onFailed(102, msg);
    }
}
