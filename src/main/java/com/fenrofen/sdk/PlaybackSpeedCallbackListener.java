package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

import org.json.JSONException;

public final class PlaybackSpeedCallbackListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final IStringResultCallback callback;

    public PlaybackSpeedCallbackListener(FenrofenDeviceController controller, IStringResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->setDevicePlaybackSpeed--P2P:; errorMsg: ", errorMsg, controller.TAG);
        // A null callback means fire-and-forget; nothing is posted to the main thread.
        if (this.callback != null) {
            FenrofenExecutors.runOnMainThread(new PlaybackSpeedFailureTask(this, errorMsg));
        }
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->setDevicePlaybackSpeed--P2P:; successMsg: ", successMsg, controller.TAG);
        if (this.callback != null) {
            // Stays 0 for an empty reply or one that fails to parse, such as a missing
            // downloadpercent.
            int finalProgress = 0;
            if (!TextUtils.isEmpty(successMsg)) {
                try {
                    BaseJSONObject data = new BaseJSONObject(successMsg);
                    // getInt throws when the key is missing, and that lands in the catch, leaving
                    // the value at 0.
                    finalProgress = data.getInt("downloadpercent");
                } catch (JSONException e) {
                    Logger.e(controller.TAG, "setDevicePlaybackSpeed:" + e.getMessage());
                }
            }
            Logger.i(controller.TAG, "--->setDevicePlaybackSpeed--P2P:" + "; finalProgress: " + finalProgress);
            // finalProgress is only logged and never passed to the posted task.
            FenrofenExecutors.runOnMainThread(new UnfinishedTask(this));
        }
    }
}
