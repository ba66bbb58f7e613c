/*
 * Logs a parameter-set request's data with the player-layer reply under the fixed tag setdpinfo.
 * It then reports the outcome to an ISetDeviceParamsCallback: failures as code -1 with the reply
 * text, and success with no payload.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SetDeviceParamsLogListener implements CameraPlayerListener {

    public final String data;
    public final ISetDeviceParamsCallback callback;

    public SetDeviceParamsLogListener(String data, ISetDeviceParamsCallback res) {
        this.data = data;
        this.callback = res;
    }

    @Override
    public void PPFailureError(String res) {
        Logger.i("setdpinfo", "data=" + this.data + " 失败：" + res);
        callback.onFailed(-1, res);
    }

    @Override
    public void PPSuccessHandler(String res) {
        Logger.i("setdpinfo", "data=" + this.data + " 成功：" + res);
        callback.onSuccess();
    }
}
