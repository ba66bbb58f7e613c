/*
 * Handles the player's reply to an SD record delete progress query over P2P. Both outcomes are
 * logged under the controller's TAG. The caller's progress callback is reached only through
 * Runnables passed to FenrofenExecutors.runOnMainThread: ProgressFailureNotifier for failures and
 * SuccessRunnable with the parsed percentage for successes.
 */
package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.callback.IProgressCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

import org.json.JSONException;

// CameraPlayerListener for SD record delete progress P2P

public final class SdDeleteProgressListener implements CameraPlayerListener {
    public final IProgressCallback callback;
    public final FenrofenDeviceController controller;

    public SdDeleteProgressListener(FenrofenDeviceController controller, IProgressCallback progressCallback) {
        this.controller = controller;
        this.callback = progressCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        String tag = this.controller.TAG;
        Logger.i(tag, "--->getSdRecordDeleteProgress--P2P:; errorMsg: " + msg);
        FenrofenExecutors.runOnMainThread(new ProgressFailureNotifier(this, msg));
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String tag = this.controller.TAG;
        Logger.i(tag, "--->getSdRecordDeleteProgress--P2P:; successMsg: " + msg);
        // Stays 0 when the reply is empty, is not JSON, or lacks a usable deletepercent; the parse
        // error is logged and a 0 is still delivered.
        int i = 0;
        if (!TextUtils.isEmpty(msg)) {
            try {
                BaseJSONObject baseJSONObject = new BaseJSONObject(msg);
                // Example: {"deletepercent":40} gives 40.
                i = baseJSONObject.getInt("deletepercent");
            } catch (JSONException e) {
                String errorTag = this.controller.TAG;
                Logger.e(errorTag, "getSdRecordDeleteProgress:" + e.getMessage());
            }
        }
        FenrofenExecutors.runOnMainThread(new SuccessRunnable(this, i));
    }
}
