/*
 * Player listener for the SD card format progress query over P2P. A failure is logged under the
 * controller's tag and reported with code -1; a success reply is logged, parsed for the percentage
 * and passed on as an int.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SdCardFormatPercentListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final ISDCardFormatPercentCallback callback;

    public SdCardFormatPercentListener(FenrofenDeviceController controller, ISDCardFormatPercentCallback callback) {
        this.controller = controller; this.callback = callback;
    }

    @Override
    public final void PPFailureError(String errorMessage) {
        LogHelper.log("--->SDCardFormatPercent--P2P: ", errorMessage, this.controller.TAG);
        this.callback.onFailed(-1, errorMessage);
    }

    @Override
    public final void PPSuccessHandler(String successMessage) {
        Logger.i(this.controller.TAG, "--->SDCardFormatPercent--P2P: " + successMessage);
        // Only the extracted int reaches the callback; the raw reply is just logged.
        int percent = JsonUtil.getSDCardFormatPercent(successMessage);
        this.callback.onSuccess(percent);
    }
}
