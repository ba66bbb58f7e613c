/*
 * Bridges a string-result API to an ISDCardFormatCallback. Errors keep their code and message,
 * while success drops the JSON body, so the caller learns only that the request succeeded.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// Converts string results into ISDCardFormatCallback calls
public final class SDCardFormatStringForwarder implements IStringResultCallback {
    public final ISDCardFormatCallback callback;

    public SDCardFormatStringForwarder(ISDCardFormatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        // The JSON is not inspected, so any reply delivered to onSuccess counts as success.
        callback.onSuccess();
    }
}
