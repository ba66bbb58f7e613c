/*
 * Receives the player's reply to a volume change and hands the requested volume and the reply text
 * to ValueLogHelper under the controller's tag. It then reports to the set-params callback: plain
 * success, or failure with code -1 and the player's message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class RaeSetPlayerListener implements CameraPlayerListener {
    public final int volume;
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public RaeSetPlayerListener(FenrofenDeviceController controller, int volume, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.volume = volume;
        this.callback = callback; 
    }

    @Override
    public void PPSuccessHandler(String msg) {
        // Each call builds its own StringBuilder prefix. The successMsg and errorMsg labels are
        // what separate the two outcomes in the output.
        ValueLogHelper.logWithValue(new StringBuilder("--->setRaeImpl--P2P: volume: "), volume, "; successMsg: ", msg, controller.TAG);
        callback.onSuccess();
    }

    @Override
    public void PPFailureError(String msg) {   
        ValueLogHelper.logWithValue(new StringBuilder("--->setRaeImpl--P2P: volume: "), volume, "; errorMsg: ", msg, controller.TAG);
        callback.onFailed(-1, msg);
    }
}
