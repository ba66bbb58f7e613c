package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Reports the music control value it was built with, not the device's reply.
 */
public final class MusicControlCallback3 implements IStringResultCallback {
    public final IControlMusicCallback callback;
    public final String value;

    public MusicControlCallback3(String value, IControlMusicCallback callback) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onSuccess(String result) { 
        // The result string is ignored, and the caller receives the value it sent.
        callback.onSuccess(value);
    }

    @Override
    public void onError(int errorCode, String errorMsg) { 
        callback.onFailed(errorCode, errorMsg);
    }
}
