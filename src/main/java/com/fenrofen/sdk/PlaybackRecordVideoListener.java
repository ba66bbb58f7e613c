/*
 * Chains the playback record video change after a preceding step. On its success both values go to
 * the controller implementation; on its failure the caller is told at once.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * FenrofenDeviceListener callback: on success, apply the playback-record-video setting
 * through the controller.
 */
public final class PlaybackRecordVideoListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int firstValue;
    public final int secondValue;
    public final ISetDeviceParamsCallback callback;

    public PlaybackRecordVideoListener(FenrofenDeviceController controller, int firstValue,
                                int secondValue, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMsg) {
        // Any failure here maps to code 102, keeping the original message.
        callback.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        // The caller's callback is passed through, so the implementation delivers the final
        // result.
        controller.setPlaybackRecordVideoImpl(firstValue, secondValue, callback);
    }
}
