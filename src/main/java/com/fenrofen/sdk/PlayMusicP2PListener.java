/*
 * Handles the peer-to-peer play-music reply. The success message is parsed as JSON and its
 * current_musicID is reported to IControlMusicCallback. Transport failures and unparsable replies
 * both become onFailed, but with different codes. Both paths log under the controller's TAG.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

import org.json.JSONException;

public final class PlayMusicP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final String musicId;
    public final IControlMusicCallback callback;

    public PlayMusicP2PListener(FenrofenDeviceController tThis, String musicId, IControlMusicCallback callback) {
        this.controller = tThis;
        this.musicId = musicId;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        Logger.i(controller.TAG, "--->playMusic--P2P-musicID: " + musicId + "; successMsg: " + successMsg);
        try {
            BaseJSONObject object = new BaseJSONObject(successMsg);
            // A reply without current_musicID still reports success, with an empty id instead of
            // an exception.
            String currentMusicId = object.optString("current_musicID", "");
            callback.onSuccess(currentMusicId);
        } catch (JSONException e) {
            Logger.e(PlayMusicP2PListener.class.getName(), e.getMessage());
            // Code 103 marks a malformed reply, which keeps it apart from a failed request
            // reported with -1.
            callback.onFailed(103, "Parse json error");
        }
    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogUtils.logConcat("--->playMusic--P2P: ", errorMsg, controller.TAG);
        callback.onFailed(-1, errorMsg);
    }
}
