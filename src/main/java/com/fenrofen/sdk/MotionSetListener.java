/*
 * Gates a motion-detection change on a prior device operation: on success it calls the
 * controller's setMotionImpl with the stored enable flag, sensitivity and callback; on failure the
 * callback gets code 102 and the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class MotionSetListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int motionDetEnable;
    public final int sensitivity;
    public final ISetDeviceParamsCallback callback;

    public MotionSetListener(FenrofenDeviceController controller, int motionDetEnable, int sensitivity, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.motionDetEnable = motionDetEnable;
        this.sensitivity = sensitivity;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        // The success message is discarded; only the values captured at construction carry
        // forward.
        this.controller.setMotionImpl(this.motionDetEnable, this.sensitivity, this.callback);
    }
}
