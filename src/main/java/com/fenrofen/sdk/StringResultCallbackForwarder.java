/*
 * Forwards both outcomes unchanged to another string-result callback: an error keeps its code and
 * message, and a success keeps its full result string.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class StringResultCallbackForwarder implements IStringResultCallback {

    public final IStringResultCallback callback;

    public StringResultCallbackForwarder(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        callback.onError(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }
}
