package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Turns a string result into a music control result, reporting the requested url instead of the
 * response body.
 */
public final class MusicControlCallback4 implements IStringResultCallback {
    public final IControlMusicCallback callback;
    public final String url;

    public MusicControlCallback4(String url, IControlMusicCallback callback) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onError(int i, String s) {
        callback.onFailed(i, s);
    }

    @Override
    public void onSuccess(String s) {
        // The response string is dropped; the caller gets the url it asked for.
        callback.onSuccess(url);
    }
}
