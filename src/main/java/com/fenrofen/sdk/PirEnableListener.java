/*
 * Second stage of a PIR enable change. Success of the earlier step starts the controller's PIR
 * enable request with the saved flag, and that request answers the consumer. Failure of the
 * earlier step reports code 102 with its message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * On success, delegates to {@link FenrofenDeviceController#setPirDetectionEnableImpl};
 * on failure, reports error code 102.
 */
public final class PirEnableListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public PirEnableListener(FenrofenDeviceController controller,
                      int enable,
                      ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.callback = callback;
    }

    /**
     * The success text of the earlier step is not used.
     */
    @Override
    public void onSuccess(String unused) {
        controller.setPirDetectionEnableImpl(enable, callback);
    }

    @Override
    public void onFailed(String msg) {
        callback.onFailed(102, msg);
    }
}
