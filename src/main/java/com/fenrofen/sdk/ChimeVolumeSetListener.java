/*
 * Second stage of a chime volume change. When the earlier step reports success, it starts the
 * volume request through the controller with the saved volume, and that request answers the
 * consumer callback. When the step fails, the consumer gets code 102 with the step's message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * On success, delegates to {@link FenrofenDeviceController#setWirelessChimeVolumeImpl};
 * on failure, reports error code 102.
 */
public final class ChimeVolumeSetListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public ChimeVolumeSetListener(FenrofenDeviceController controller,
                           int volume,
                           ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.volume = volume;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String unused) {
        controller.setWirelessChimeVolumeImpl(volume, callback);
    }

    @Override
    public void onFailed(String msg) {
        callback.onFailed(102, msg);
    }
}
