/*
 * Runs the first step of a two-step speaker change. Success of the preceding device call starts
 * the controller's speaker implementation, handing it the same volume and the caller's callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

// speaker volume set - then send to device
public final class SpeakerSetListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;

    public final int volume;

    public final ISetDeviceParamsCallback callback;

    public SpeakerSetListener(FenrofenDeviceController ctrl, int volume, ISetDeviceParamsCallback callback) {
        this.controller = ctrl;
        this.volume = volume;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String value) {
        controller.setSpeakerImpl(volume, callback);
    }

    @Override
    public void onFailed(String errCode) {
        // Failure of the first step is reported as code 102, with the listener's string as the
        // message.
        callback.onFailed(102, errCode);
    }
}
