/*
 * Logs the player-layer result of setting day/night mode, together with the requested mode and the
 * reply, under the controller's TAG. It then signals the ISetDeviceParamsCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SetDayNightModeLogListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final int mode;
    public final ISetDeviceParamsCallback callback;

    public SetDayNightModeLogListener(FenrofenDeviceController controller, int mode, ISetDeviceParamsCallback res) {
        this.controller = controller;
        this.mode = mode;
        this.callback = res;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        String tag = this.controller.TAG;
        LogFormatUtils.appendAndLog(new StringBuilder("--->setDayNightMode--P2P: dayNightMode: "), this.mode, "; errorMsg: ", errorMsg, tag);
        // Any failure becomes code -1, with the reply text as the message.
        this.callback.onFailed(-1, errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        String tag = this.controller.TAG;
        LogFormatUtils.appendAndLog(new StringBuilder("--->setDayNightMode--P2P: dayNightMode: "), this.mode, "; successMsg: ", successMsg, tag);
        // The reply text is logged but dropped, since onSuccess takes no argument. The cached
        // device params are not touched on this path.
        this.callback.onSuccess();
    }
}
