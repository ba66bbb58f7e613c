/*
 * Completes a music control call by reporting the music id given at construction, not anything
 * read from the device's reply. Errors pass through with their code and text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MusicIdCallback implements IStringResultCallback {
    public final IControlMusicCallback callback;
    public final String musicId;

    public MusicIdCallback(String musicId, IControlMusicCallback callback) {
        this.callback = callback;
        this.musicId = musicId;
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onFailed(code, error);
    }

    @Override
    public void onSuccess(String result) {
        this.callback.onSuccess(this.musicId);
    }
}
