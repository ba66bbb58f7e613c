/*
 * First step of setting the speaker volume: when the preceding device operation succeeds, the
 * controller's setSpeakVolumeImpl runs with the stored volume and callback. If that operation
 * fails, the callback gets code 102 and that step's message, and no volume is sent.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class SpeakVolumeListener implements FenrofenDeviceListener {
    public final ISetDeviceParamsCallback callback;
    public final int volume;
    public final FenrofenDeviceController controller;

    public SpeakVolumeListener(FenrofenDeviceController fenrofenDeviceController, int volume, ISetDeviceParamsCallback callback) {
        this.controller = fenrofenDeviceController;
        this.volume = volume;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String successMsg) {
        this.controller.setSpeakVolumeImpl(this.volume, this.callback);
    }

    @Override
    public final void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }
}
