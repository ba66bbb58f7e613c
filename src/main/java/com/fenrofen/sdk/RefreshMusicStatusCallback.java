/*
 * Parses the device's music-status reply into a one-entry music list. The status is held as JSON
 * text under key "1050" of the reply, and its url, playing and dlpct fields fill one
 * FenrofenMusicBaby. The caller receives the url, the playing flag and the list together. Request
 * errors and parse failures both go to onFailed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.FenrofenMusicBaby;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.util.ArrayList;

import org.json.JSONException;

public final class RefreshMusicStatusCallback implements IStringResultCallback {
    public final IRefreshMusicStatusCallback callback;

    public RefreshMusicStatusCallback(IRefreshMusicStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        try {
            BaseJSONObject output = new BaseJSONObject(result);
            // The value under "1050" is read as a string and parsed a second time, so it must hold
            // JSON text.
            BaseJSONObject musicStatus = new BaseJSONObject(output.optString("1050"));
            ArrayList<FenrofenMusic> musicList = new ArrayList<>();
            String musicUrl = musicStatus.optString("url", "");
            // Only playing == 1 counts as playing; 0, 2 or a missing field all give false.
            boolean isPlaying = musicStatus.optInt("playing", 0) == 1;
            // This is -1 when the reply carries no download percentage.
            int downloadPercent = musicStatus.optInt("dlpct", -1);
            FenrofenMusic music = new FenrofenMusicBaby();
            music.setMusicUrl(musicUrl);
            music.setPlaying(isPlaying);
            music.setDownloadPercent(downloadPercent);
            // The list always holds exactly one entry.
            musicList.add(music);
            callback.onSuccess(musicUrl, isPlaying, musicList);
        } catch (JSONException e) {
            // When parsing fails, the callback is told of the failure.
            e.printStackTrace();
            callback.onFailed(-1, e.getMessage());
        }
    }
}
