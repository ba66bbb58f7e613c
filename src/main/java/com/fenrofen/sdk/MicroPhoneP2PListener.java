/*
 * Receives the player's reply to a microphone volume request. Both outcomes are logged under the
 * controller's tag together with the requested volume, then mapped onto the
 * ISetDeviceParamsCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class MicroPhoneP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public MicroPhoneP2PListener(FenrofenDeviceController fenrofenDeviceController, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.volume = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String tag = this.controller.TAG;
        // The success text is only logged; the caller receives a bare onSuccess, and no stored
        // parameters are changed here.
        LogBuilderUtils.appendAndLog(new StringBuilder("--->setMicroPhoneImpl--P2P: volume: "), this.volume, "; successMsg: ", msg, tag);
        this.callback.onSuccess();
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        String tag = this.controller.TAG;
        LogBuilderUtils.appendAndLog(new StringBuilder("--->setMicroPhoneImpl--P2P: volume: "), this.volume, "; errorMsg: ", msg, tag);
        // The caller receives code -1 with the player's message.
        this.callback.onFailed(-1, msg);
    }
}
