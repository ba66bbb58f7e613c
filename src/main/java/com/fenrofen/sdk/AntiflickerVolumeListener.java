/*
 * Receives the P2P outcome of setAntiflickerImpl, logs it with the requested volume under the
 * controller's tag, and converts it into the set-params callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class AntiflickerVolumeListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public AntiflickerVolumeListener (FenrofenDeviceController controller, int volume, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.volume = volume;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String msg) {
        IntLogHelper.log(new StringBuilder("--->setAntiflickerImpl--P2P: volume: "), volume, "; errorMsg: ", msg, controller.TAG);
        // The player reports only a message, so failure is sent with the generic code -1.
        callback.onFailed(-1, msg);
    }

    @Override
    public final void PPSuccessHandler(String msg) {
        IntLogHelper.log(new StringBuilder("--->setAntiflickerImpl--P2P: volume: "), volume, "; successMsg: ", msg, controller.TAG);
        // No cached device params are updated here, and success is acknowledged without a body.
        callback.onSuccess();
    }
}
