/*
 * Relays the result of a disconnect request. Each outcome is logged under the controller's TAG
 * with the controller's toString, so logs from several controllers can be told apart, then the
 * player's message is passed to the caller's listener unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class StopConnectListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopConnectListener(FenrofenDeviceController controller,
                               FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void PPFailureError(String msg) {
        Logger.i(controller.TAG,
                "--->stopConnect--failed--object: " + controller.toString() + "--" + msg);
        listener.onFailed(msg);
    }

    @Override
    public final void PPSuccessHandler(String msg) {
        Logger.i(controller.TAG,
                "--->stopConnect--success--object: " + controller.toString() + "--" + msg);
        listener.onSuccess(msg);
    }
}
