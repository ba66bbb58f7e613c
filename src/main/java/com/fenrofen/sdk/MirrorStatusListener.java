/*
 * Receives the player's reply to a mirror change and hands the requested mirror flag and the reply
 * text to ValueLogHelper under the controller's tag. It then reports the result to the set-params
 * callback: plain success, or failure with code -1 and the player's message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class MirrorStatusListener implements CameraPlayerListener {
    public final int mirrorEnable;
    public final FenrofenDeviceController controller;
    public final ISetDeviceParamsCallback callback;

    public MirrorStatusListener(FenrofenDeviceController controller, int mirrorEnable, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.mirrorEnable = mirrorEnable;
        this.callback = callback; 
    }

    @Override
    public void PPSuccessHandler(String msg) {
        // The helper call comes before the callback, so the entry is produced even if the caller's
        // handler throws. The successMsg and errorMsg labels tell the two outcomes apart.
        ValueLogHelper.logWithValue(new StringBuilder("--->setMirror--P2P: mirrorEnable: "), mirrorEnable, "; successMsg: ", msg, controller.TAG);
        callback.onSuccess();
    }

    @Override
    public void PPFailureError(String msg) {   
        ValueLogHelper.logWithValue(new StringBuilder("--->setMirror--P2P: mirrorEnable: "), mirrorEnable, "; errorMsg: ", msg, controller.TAG);
        callback.onFailed(-1, msg);
    }
}
