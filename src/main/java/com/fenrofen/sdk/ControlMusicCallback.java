/*
 * Adapts a string-result callback to IControlMusicCallback. Errors pass through with their code
 * and message. On success the string the caller receives is ignored, and the result value fixed at
 * construction is reported instead.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ControlMusicCallback implements IStringResultCallback {

    public final IControlMusicCallback callback;
    public final String result;

    public ControlMusicCallback(String result, IControlMusicCallback callback) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String s) {
        callback.onSuccess(result);
    }
}
