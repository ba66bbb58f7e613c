/*
 * Finishes a music control request by mapping a string result onto an IControlMusicCallback, where
 * errors keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MusicControlStringCallback implements IStringResultCallback {
    public final IControlMusicCallback callback;
    public final String param;

    public MusicControlStringCallback(String param, IControlMusicCallback controlMusicCallback) {
        this.callback = controlMusicCallback;
        this.param = param;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // The server's result text is dropped; the caller gets back the param string given at
        // construction.
        this.callback.onSuccess(this.param);
    }
}
