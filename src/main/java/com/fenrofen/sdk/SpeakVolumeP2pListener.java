/*
 * Receives the P2P reply for a speaker-volume change, logs it under the controller's TAG with the
 * requested volume, and then passes the outcome to the ISetDeviceParamsCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SpeakVolumeP2pListener implements CameraPlayerListener {
    public final ISetDeviceParamsCallback callback;
    public final int volume;
    public final FenrofenDeviceController controller;

    public SpeakVolumeP2pListener(FenrofenDeviceController fenrofenDeviceController, int volume, ISetDeviceParamsCallback callback) {
        this.controller = fenrofenDeviceController;
        this.volume = volume;
        this.callback = callback;
    }

    /**
     * Success carries nothing back to the callback; the reply text goes only to the log.
     */
    @Override
    public final void PPSuccessHandler(String successMsg) {
        String str = this.controller.TAG;
        BuilderLogUtils.logConcat(new StringBuilder("--->setSpeakVolume--P2P: volume: "), this.volume, "; successMsg: ", successMsg, str);
        this.callback.onSuccess();
    }

    /**
     * A failure here uses code -1, which differs from the 102 that SpeakVolumeListener reports
     * when the step before fails.
     */
    @Override
    public final void PPFailureError(String errorMsg) {
        String str = this.controller.TAG;
        BuilderLogUtils.logConcat(new StringBuilder("--->setSpeakVolume--P2P: volume: "), this.volume, "; errorMsg: ", errorMsg, str);
        this.callback.onFailed(-1, errorMsg);
    }
}
