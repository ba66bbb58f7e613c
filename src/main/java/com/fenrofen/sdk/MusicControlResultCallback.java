/*
 * Adapts a string result to a music-control callback. On success the caller gets back the value
 * stored at construction, and the device's result string is discarded. Errors pass through with
 * their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MusicControlResultCallback implements IStringResultCallback {

    public final String value;
    public final IControlMusicCallback callback;

    public MusicControlResultCallback(String value, IControlMusicCallback callback) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onSuccess(String result) { 
        callback.onSuccess(value);
    } 
    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
