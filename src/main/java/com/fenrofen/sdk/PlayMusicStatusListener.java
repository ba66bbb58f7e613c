/*
 * Reads the device's music playback status over P2P and reports it through the refresh callback. A
 * successful reply is parsed as JSON into the current song id, the playing flag and the song list.
 * A transport failure or a parse failure is reported instead.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

import java.util.ArrayList;

import org.json.JSONException;

public final class PlayMusicStatusListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final IRefreshMusicStatusCallback callback;

    public PlayMusicStatusListener (FenrofenDeviceController controller, IRefreshMusicStatusCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void PPFailureError(String msg) {
        LogUtils.logConcat("--->getPlayMusicStatus--P2P: ", msg, controller.TAG);
        // Transport failures carry only text and use the generic code -1.
        callback.onFailed(-1, msg);
    }

    @Override
    public final void PPSuccessHandler(String msg) {
        LogUtils.logConcat("--->getPlayMusicStatus--P2P: ; successMsg: ", msg, controller.TAG);
        try {
            // A reply that is not valid JSON throws here and is reported as code 101.
            BaseJSONObject json = new BaseJSONObject(msg);
            // Missing keys do not cause failure. If optBaseJSONArray gives null, songList stays
            // null, current_musicID defaults to an empty string and is_playing defaults to false.
            // For example, the reply {"is_playing":true} leads to onSuccess("", true, null).
            BaseJSONArray playmusicList = json.optBaseJSONArray("play_list");
            String current_musicID = json.optString("current_musicID", "");
            boolean isplaying = json.optBoolean("is_playing", false);
            json.optString("mode", "");
            ArrayList songList = null;
            if(playmusicList != null){
                songList = JsonUtil.getSongList(playmusicList);
            }
            callback.onSuccess(current_musicID, isplaying, songList);
        } catch (JSONException err) {
            Logger.e(PlayMusicStatusListener.class.getName(), err.getMessage());
            callback.onFailed(101, "Parse json error");
        }
    }
}
