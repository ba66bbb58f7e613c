/*
 * Adapts a string-result callback to a music-control callback. Errors pass through with their code
 * and message, and success reports the value given at construction.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ControlMusicResultCallback implements IStringResultCallback {
    public final IControlMusicCallback callback;
    public final String value;

    public ControlMusicResultCallback(String value, IControlMusicCallback iControlMusicCallback) {
        this.callback = iControlMusicCallback;
        this.value = value;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // The reply text is dropped, so the caller gets back the value it asked for, not what the
        // device returned.
        this.callback.onSuccess(this.value);
    }
}
