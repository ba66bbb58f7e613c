package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Stores the selected song into the holder's device params (if present)
 * and forwards the result to the consumer callback.
 */
public final class WirelessChimeSongSetCallback implements ISetDeviceParamsCallback {

    public final FenrofenUser holder;
    public final String songName;
    public final ISetDeviceParamsCallback callback;

    public WirelessChimeSongSetCallback(FenrofenUser holder,
                                 String songName,
                                 ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.songName = songName;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Cached only after the inner request succeeds; missing params skip the write.
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setWirelessChimeSelectSong(songName);
        }
        // Notified after caching, so consumers read the new song.
        callback.onSuccess();
    }

    @Override
    public void onFailed(int code, String msg) {
        // Code and message pass through unchanged, and nothing is cached.
        callback.onFailed(code, msg);
    }
}
