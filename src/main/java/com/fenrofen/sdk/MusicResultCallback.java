/*
 * Adapts a string result to IControlMusicCallback. On success the device's reply text is discarded
 * and an empty string is reported, while errors keep their API code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MusicResultCallback implements IStringResultCallback {
    public final IControlMusicCallback callback;

    public MusicResultCallback(IControlMusicCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess("");
    }

    @Override
    public void onError(int apiCode, String message) {
        callback.onFailed(apiCode, message);
    }
}
