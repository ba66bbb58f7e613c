/*
 * Forwards each success reply, and each error with its code and text, unchanged to the wrapped
 * string-result callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class StringCallbackForwarder implements IStringResultCallback {
    public final IStringResultCallback callback;

    public StringCallbackForwarder(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        this.callback.onSuccess(result);
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onError(code, error);
    }
}
