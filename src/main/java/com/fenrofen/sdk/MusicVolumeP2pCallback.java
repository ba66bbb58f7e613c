/*
 * Takes the player's reply to a music volume setting over P2P, logs it under the controller's TAG,
 * then reports onFailed with -1 or onSuccess to the caller's callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

// CameraPlayerListener for music volume control P2P

public final class MusicVolumeP2pCallback implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback param;
    public final int value;

    public MusicVolumeP2pCallback(FenrofenDeviceController controller, int i, ISetDeviceParamsCallback musicCallback) {
        this.controller = controller;
        this.value = i;
        this.param = musicCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        String tag = this.controller.TAG;
        // A failure is logged through LogUtils.logConcat with the message alone, without the
        // requested volume.
        LogUtils.logConcat("--->getMusicVolume--P2P: ", msg, tag);
        this.param.onFailed(-1, msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String tag = this.controller.TAG;
        // The success log puts the requested volume before the player's message.
        LogFormatter.logFormatted(new StringBuilder("--->setMusicVolume--P2P-volume: "), this.value, "; successMsg: ", msg, tag);
        this.param.onSuccess();
    }
}
