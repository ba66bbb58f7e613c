package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/** Forwarder: reports the result of pausing device music via P2P. */
public final class PauseMusicP2pListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final IControlMusicCallback callback;

    public PauseMusicP2pListener(FenrofenDeviceController controller, IControlMusicCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    /**
     * The device reply is only logged; the caller always receives an empty string on success.
     */
    @Override public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->pauseMusic--P2P: ; successMsg: ", successMsg, controller.TAG);
        callback.onSuccess("");
    }

    /**
     * The code is always -1, since the P2P layer gives only a message.
     */
    @Override public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->pauseMusic--P2P: ", errorMsg, controller.TAG);
        callback.onFailed(-1, errorMsg);
    }
}
