/*
 * Receives the P2P answer to stopping SD-card playback. It logs the answer under the controller's
 * tag, then hands the outcome to the consumer listener by posting work to the main thread.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

/**
 * P2P player listener for stopping SD-card playback: logs the result
 * and notifies the consumer listener on the main thread.
 */
public final class StopPlaybackP2pListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final FenrofenDeviceListener listener;

    public StopPlaybackP2pListener(FenrofenDeviceController controller,
                            FenrofenDeviceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String result) {
        Logger.i(controller.TAG, "--->stopPlaybackSDCard--success: " + result);
        // The notification is posted to the main thread instead of running on the player's
        // callback thread.
        FenrofenExecutors.runOnMainThread(new SuccessNotifyRunnable(this, result));
    }

    @Override
    public void PPFailureError(String errorMsg) {
        Logger.i(controller.TAG, "--->stopPlaybackSDCard--failed: " + errorMsg);
        // The failure reaches the listener with only the message, and it also runs on the main
        // thread.
        FenrofenExecutors.runOnMainThread(() -> listener.onFailed(errorMsg));
    }
}
