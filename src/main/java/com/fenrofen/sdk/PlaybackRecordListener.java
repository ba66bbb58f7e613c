/*
 * Receives the P2P reply to a playback record setting and logs the store type, duration and reply
 * under the controller's tag. It then tells the caller about success or failure.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class PlaybackRecordListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;

    public final int storeType;
    public final int duration;
    public final ISetDeviceParamsCallback callback;

    public PlaybackRecordListener(FenrofenDeviceController fenrofenDeviceController, int storeType, int duration, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.storeType = storeType;
        this.duration = duration;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String TAG = this.controller.TAG;
        // The builder already holds the store type; the duration goes to the helper as a separate
        // number, together with the suffix and the reply.
        NumberLogUtils.logNumberMessage(new StringBuilder("--->setPlaybackRecordVideo--P2P: storeType: ").append(this.storeType).append("; duration: "), this.duration, "; successMsg: ", msg, TAG);
        this.callback.onSuccess();
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String errorMsg) {
        String TAG = this.controller.TAG;
        NumberLogUtils.logNumberMessage(new StringBuilder("--->setPlaybackRecordVideo--P2P: storeType: ").append(this.storeType).append("; duration: "), this.duration, "; errorMsg: ", errorMsg, TAG);
        // The device sends no numeric code, so -1 is reported with its message; nothing is cached
        // here.
        this.callback.onFailed(-1, errorMsg);
    }
}
