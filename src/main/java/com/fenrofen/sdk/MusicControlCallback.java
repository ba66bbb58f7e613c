/*
 * Adapts a string result to a music-control callback. The reply body is dropped, and success
 * reports the musicId given at construction, so the caller learns which musicId the request was
 * for; errors keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** String callback that forwards success/error to an {@link IControlMusicCallback} for a specific music ID. */
public final class MusicControlCallback implements IStringResultCallback {
    public final IControlMusicCallback callback;
    public final String musicId;

    public MusicControlCallback(String musicId, IControlMusicCallback callback) {
        this.callback = callback;
        this.musicId = musicId;
    }

    @Override
    public void onSuccess(String data) {
        this.callback.onSuccess(this.musicId);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.callback.onFailed(errorCode, errorMessage);
    }
}
