/*
 * Parses a music status reply into a single music entry and passes the entry's id, its playing
 * flag and a one-element list holding it to the refresh callback. JSON errors and request errors
 * both become onFailed calls.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.util.ArrayList;

import org.json.JSONException;

public final class RefreshMusicStatusParser implements IStringResultCallback {
    public final IRefreshMusicStatusCallback callback;

    public RefreshMusicStatusParser(IRefreshMusicStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            BaseJSONObject json = new BaseJSONObject(result);
            // The "1012" field is read as a string and then parsed again as its own JSON object.
            BaseJSONObject musicJson = new BaseJSONObject(json.optString("1012"));
            ArrayList<FenrofenMusic> musicList = new ArrayList<>();
            String musicId = musicJson.optString("id", "");
            boolean playing = false;
            // Only a playing value of exactly 1 counts as playing; 0, 2 or a missing field all
            // leave it false.
            if(musicJson.optInt("playing", 0) == 1) {
                playing = true;
            }

            // A reply without a dlpct field is reported with a download percent of -1.
            int downloadPercent = musicJson.optInt("dlpct", -1);
            FenrofenMusic music = new FenrofenMusic();
            music.setMusicID(musicId);
            music.setPlaying(playing);
            music.setDownloadPercent(downloadPercent);
            musicList.add(music);
            this.callback.onSuccess(musicId, playing, musicList);
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON failures use code -1 with the exception's message.
            this.callback.onFailed(-1, e.getMessage());
        }

    }

    @Override
    public void onError(int code, String error) {
        this.callback.onFailed(code, error);
    }
}
