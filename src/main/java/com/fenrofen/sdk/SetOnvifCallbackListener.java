/*
 * Receives the player's answer to an ONVIF setting request and reports it to an
 * ISetDeviceParamsCallback. A failure becomes onFailed with code -1 and the player's message, and
 * a success becomes onSuccess. Both paths log the enable value and the result under the
 * controller's tag, printing *** in place of the password. Unlike PlaybackPauseListener, it calls
 * the callback on the delivering thread and does not post it elsewhere.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

// CameraPlayerListener for setOnvif
public final class SetOnvifCallbackListener implements CameraPlayerListener {
    public final int enable;
    public final FenrofenDeviceController controller;
    public final String password;
    public final ISetDeviceParamsCallback callback;

    public SetOnvifCallbackListener(FenrofenDeviceController controller, int enable, String password, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.enable = enable;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->setOnvif--P2P: enable: " + enable + "; password: ***; errorMsg: " + errorMsg);
        callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->setOnvif--P2P: enable: " + enable + "; password: ***; successMsg: " + successMsg);
        callback.onSuccess();
    }
}
