/*
 * Handles the player's reply to a music play mode change. It logs the reply, then gives the
 * IControlMusicCallback either the current music ID taken from the reply JSON or a failure.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

import org.json.JSONException;

public final class MusicPlayModeP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final String mode;
    public final IControlMusicCallback callback;

    public MusicPlayModeP2PListener(FenrofenDeviceController fenrofenDeviceController, String str, IControlMusicCallback iControlMusicCallback) {
        this.controller = fenrofenDeviceController;
        this.mode = str;
        this.callback = iControlMusicCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        Logger.i(this.controller.TAG, "--->setMusicPlayMode--P2P--mode: " + this.mode + "; successMsg: " + msg);
        try {
            // A reply without current_musicID yields an empty ID rather than an error; only text
            // that cannot be parsed as a JSON object leads to code 103 with a fixed message.
            String optString = new BaseJSONObject(msg).optString("current_musicID", "");
            this.callback.onSuccess(optString);
        } catch (JSONException e) {
            Logger.e(MusicPlayModeP2PListener.class.getName(), e.getMessage());
            this.callback.onFailed(103, "Parse json error");
        }
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        LogUtils.logConcat("--->setMusicPlayMode--P2P: ", msg, this.controller.TAG);
        // Player failures reach the caller as code -1 with the raw message.
        this.callback.onFailed(-1, msg);
    }
}
