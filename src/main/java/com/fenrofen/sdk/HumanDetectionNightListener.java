/*
 * Runs the human detection night change only once the preceding step succeeds, passing the enable
 * value and the caller's callback to the controller implementation.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * FenrofenDeviceListener callback: on success, apply the human detection night setting
 * through the controller.
 */
public final class HumanDetectionNightListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public HumanDetectionNightListener(FenrofenDeviceController controller, int enable,
                                ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMsg) {
        // A failure of the preceding step is reported as code 102 with its message.
        callback.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        // The implementation reports back through the same callback, so this listener never
        // signals success itself.
        controller.setHumanDetectionNightImpl(enable, callback);
    }
}
