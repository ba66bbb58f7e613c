/*
 * Receives the P2P reply to a human-track setting and logs the enable value and reply under the
 * controller's tag. It then reports plain success, or code -1 with the device's message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class HumanTrackP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller0;
    public final int humanTrackEnable0;
    public final ISetDeviceParamsCallback callback0;

    public HumanTrackP2pListener(FenrofenDeviceController controller, int humanTrackEnable, ISetDeviceParamsCallback callback) {
        this.controller0 = controller;
        this.humanTrackEnable0 = humanTrackEnable;
        this.callback0 = callback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String TAG = this.controller0.TAG;
        NumberLogUtils.logNumberMessage(new StringBuilder("--->setHumanTrack--P2P: humanTrackEnable: "), this.humanTrackEnable0, "; successMsg: ", msg, TAG);
        // Success carries no data, so the reply text reaches only the log.
        this.callback0.onSuccess();
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String errorMsg) {
        String TAG = this.controller0.TAG;
        NumberLogUtils.logNumberMessage(new StringBuilder("--->setHumanTrack--P2P: humanTrackEnable: "), this.humanTrackEnable0, "; errorMsg: ", errorMsg, TAG);
        // The device error has no code of its own, so -1 is sent along with its message.
        this.callback0.onFailed(-1, errorMsg);
    }
}
