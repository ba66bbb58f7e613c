/*
 * Reports the progress of deleting SD-card recordings by id. Each player-layer reply is logged
 * under the controller's tag and then handed to the progress callback on the main thread. A
 * failure is handed on as its message, and a success as the "deletepercent" integer read from the
 * JSON reply.
 */
package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.callback.IProgressCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

import org.json.JSONException;

public final class SdRecordDeleteListener implements CameraPlayerListener {
    public final IProgressCallback callback;
    public final FenrofenDeviceController controller;

    public SdRecordDeleteListener(FenrofenDeviceController fenrofenDeviceController, IProgressCallback iProgressCallback) {
        this.controller = fenrofenDeviceController;
        this.callback = iProgressCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        String tag = this.controller.TAG;
        StringBuilder sb = new StringBuilder("--->getSdRecordDeleteByIdState--P2P:");
        sb.append("; errorMsg: ");
        sb.append(msg);
        Logger.i(tag, sb.toString());
        // The failure runnable gets this listener and the raw message, and reaches the callback
        // through the callback field.
        FenrofenExecutors.runOnMainThread(new FailureRunnable(this, msg));
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String message;
        Logger.i(this.controller.TAG, "--->getSdRecordDeleteByIdState--P2P:" + ("; successMsg: " + msg));
        // Progress starts at 0 and stays 0 when the reply is empty or cannot be parsed. For
        // example, a malformed reply is reported as 0 percent, not as a failure, and the parse
        // error is only logged.
        int i = 0;
        if (!TextUtils.isEmpty(msg)) {
            try {
                i = new BaseJSONObject(msg).getInt("deletepercent");
            } catch (JSONException e) {
                String tag = this.controller.TAG;
                message = "getSdRecordDeleteByIdState:" + e.getMessage();
                Logger.e(tag, message);
            }
        }
        // Posted in every case, including after a parse error, so the callback always gets exactly
        // one progress value for each success reply.
        FenrofenExecutors.runOnMainThread(new SdRecordDeleteSuccessTask(this, i));
    }
}
