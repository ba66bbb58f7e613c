/*
 * Receives the P2P result of setting playback speed on behalf of a SpeedSetListener, logging under
 * its controller's TAG and posting follow-up work to the main thread executor. Nothing is posted,
 * on either path, when the SpeedSetListener has no callback.
 */
package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

import org.json.JSONException;

/**
 * PPS callback wrapper for playback speed.
 */
public final class PlaybackSpeedListener implements CameraPlayerListener {
    public final SpeedSetListener owner;

    public PlaybackSpeedListener(SpeedSetListener owner) {
        this.owner = owner;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogUtils.logConcat("--->setDevicePlaybackSpeed--P2P:; successMsg: ",
                successMsg, owner.controller.TAG);

        if (owner.callback != null) {
            // downloadpercent is read only from a non-empty reply. For example, a reply whose
            // downloadpercent is 40 gives 40. An empty reply, or JSON without that integer, leaves
            // progress at 0.
            int progress = 0;
            if (!TextUtils.isEmpty(successMsg)) {
                try {
                    progress = new BaseJSONObject(successMsg).getInt("downloadpercent");
                } catch (JSONException e) {
                    // A parse error is only logged, not reported to the callback, and the success
                    // path continues with progress 0.
                    Logger.e(owner.controller.TAG,
                            "setDevicePlaybackSpeed:" + e.getMessage());
                }
            }
            int p = progress;
            Logger.i(owner.controller.TAG,
                    "--->setDevicePlaybackSpeed--P2P:; finalProgress: " + p);

            FenrofenExecutors.runOnMainThread(new UnfinishedRunnable(this));
        }
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->setDevicePlaybackSpeed--P2P:; errorMsg: ",
                errorMsg, owner.controller.TAG);

        if (owner.callback != null) {
            // PlaybackSpeedErrorTask delivers the failure through the main thread executor with
            // code -1.
            FenrofenExecutors.runOnMainThread(new PlaybackSpeedErrorTask(this, errorMsg));
        }
    }
}
