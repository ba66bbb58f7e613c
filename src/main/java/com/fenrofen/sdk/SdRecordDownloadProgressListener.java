/*
 * Turns the player's download-progress replies into callback calls posted through runOnMainThread,
 * logging each reply under the controller's tag first. An error reply is wrapped in a failure task
 * that carries the raw message. A success reply is read as JSON for its percentage and wrapped in
 * an integer result task.
 */
package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.callback.IProgressCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

import org.json.JSONException;

public final class SdRecordDownloadProgressListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final IProgressCallback callback;

    public SdRecordDownloadProgressListener(FenrofenDeviceController controller, IProgressCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String errorMsg) {
        Logger.i(this.controller.TAG, "--->getSdRecordDownloadProgress--P2P:; errorMsg: " + errorMsg);
        FenrofenExecutors.runOnMainThread(new SdDownloadProgressFailureTask(this, errorMsg));
    }

    @Override
    public final void PPSuccessHandler(String successMsg) {
        // Stays 0 when the reply is empty or reading it throws JSONException, so a bad reply
        // reports 0 percent just like a real 0. A reply such as {"downloadpercent":45} gives 45.
        int progress = 0;
        Logger.i(this.controller.TAG, "--->getSdRecordDownloadProgress--P2P:; successMsg: " + successMsg);
        if (!TextUtils.isEmpty(successMsg)) {
            try {
                BaseJSONObject json = new BaseJSONObject(successMsg);
                progress = json.getInt("downloadpercent");
            } catch (JSONException e) {
                Logger.e(this.controller.TAG, "getSdRecordDownloadProgress:" + e.getMessage());
            }
        }
        Logger.i(this.controller.TAG, "--->getSdRecordDownloadProgress--P2P:; finalProgress: " + progress);
        FenrofenExecutors.runOnMainThread(new IntResultTask(this, progress));
    }
}
