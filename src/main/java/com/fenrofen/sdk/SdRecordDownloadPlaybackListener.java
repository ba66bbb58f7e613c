/*
 * Turns the player's download-playback replies into numeric codes and posts them through
 * runOnMainThread. An error reply becomes a failure runnable and a success reply becomes a success
 * runnable, each given this listener and the parsed code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceSdRecordDownloadListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class SdRecordDownloadPlaybackListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceSdRecordDownloadListener listener;

    public SdRecordDownloadPlaybackListener(FenrofenDeviceController controller, FenrofenDeviceSdRecordDownloadListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        // The error message carries a numeric code; -1 when it is not a number.
        int code = -1;
        try {
            // Parsing is strict: "12" gives 12, while null, an empty string or " 12" with a
            // leading space throws. The exception is caught, a warning is logged and code stays at
            // -1, and the reply is still forwarded.
            code = Integer.parseInt(errorMsg);
        } catch (Exception ex) {
            Logger.w(this.controller.TAG, "[[[error]]] startDownloadPlayback msg=" + errorMsg);
        }
        FenrofenExecutors.runOnMainThread(new CmdFailedRunnable(this, code));
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        // The success message carries a numeric code; -1 when it is not a number.
        int code = -1;
        try {
            code = Integer.parseInt(successMsg);
        } catch (Exception ex) {
            Logger.w(this.controller.TAG, "startDownloadPlayback success msg=" + successMsg);
        }
        FenrofenExecutors.runOnMainThread(new DownloadPlaybackSuccessRunnable(this, code));
    }
}
