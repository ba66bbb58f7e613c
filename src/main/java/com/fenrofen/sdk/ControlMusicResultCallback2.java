package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** String callback for music control that forwards success/error to an IControlMusicCallback. */
public final class ControlMusicResultCallback2 implements IStringResultCallback {
    public final IControlMusicCallback callback;
    public final String musicId;

    public ControlMusicResultCallback2(String musicId, IControlMusicCallback callback) {
        this.callback = callback;
        this.musicId = musicId;
    }

    /**
     * Reports the music ID given at construction, not the response body, which is ignored.
     */
    @Override
    public void onSuccess(String success) {
        this.callback.onSuccess(musicId);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.callback.onFailed(errorCode, errorMessage);
    }
}
