/*
 * Handles the server reply to choosing a wireless chime song. On success the chosen song name is
 * written into the holder's cached device params when that cache is loaded, and then the consumer
 * is told. Errors reach the consumer with the code and message unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Server response callback for wireless chime song selection.
 * On success, stores the selected song in device params.
 */
public final class WirelessChimeSongCallback implements IStringResultCallback {

    public final FenrofenUser holder;
    public final String songName;
    public final ISetDeviceParamsCallback callback;

    public WirelessChimeSongCallback(FenrofenUser holder, String songName,
                              ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.songName = songName;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // A missing cache is skipped, and the request still counts as a success.
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setWirelessChimeSelectSong(songName);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
