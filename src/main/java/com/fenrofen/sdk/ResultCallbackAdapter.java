/*
 * Lets a caller that needs only success or failure receive a string-result request. The response
 * text is dropped, while the error code and message pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Adapter that wraps an IResultCallback.
 * On success, calls callback.onSuccess() with no arguments.
 */
public final class ResultCallbackAdapter implements IStringResultCallback {

    public final IResultCallback callback;

    public ResultCallbackAdapter(IResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }
}
