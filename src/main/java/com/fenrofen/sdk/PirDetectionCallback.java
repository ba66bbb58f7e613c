package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/** On success, calls the P2P PIR detection impl if a player is present. */
public final class PirDetectionCallback implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int sensitivity;
    public final int level;
    public final ISetDeviceParamsCallback callback;

    public PirDetectionCallback(FenrofenDeviceController controller, int sensitivity, int level,
                         ISetDeviceParamsCallback callback) {
        this.controller  = controller;
        this.sensitivity = sensitivity;
        this.level       = level;
        this.callback    = callback;
    }

    @Override
    public void onFailed(String error) {
        // Device-listener failures carry no code, so 102 is used.
        callback.onFailed(102, error);
    }

    @Override
    public void onSuccess(String json) {
        // The P2P call is made only when a player exists; otherwise failure is reported.
        if (controller.cameraPlayer != null) {
            controller.setPirDetectionImpl(sensitivity, level, callback);
        } else {
            callback.onFailed(102, "camera player is null");
        }
    }
}
