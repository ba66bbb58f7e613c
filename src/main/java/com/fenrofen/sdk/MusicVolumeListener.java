/*
 * Chains a volume change after a preceding device operation. Failure reports fixed code 102 with
 * the message. Success discards the message and calls the controller's setMusicVolumeImpl with the
 * stored volume and the same callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class MusicVolumeListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public MusicVolumeListener(FenrofenDeviceController controller, int volume,
                               ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.volume = volume;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String msg) {
        callback.onFailed(102, msg);
    }

    @Override
    public final void onSuccess(String msg) {
        controller.setMusicVolumeImpl(volume, callback);
    }
}
