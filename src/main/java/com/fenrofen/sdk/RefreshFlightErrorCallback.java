/*
 * Relays only the error side of a string request to a refresh-flight callback; a successful reply
 * produces no call at all.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshFlightCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** String callback for refresh-flight errors that forwards failures to an IRefreshFlightCallback. */
public final class RefreshFlightErrorCallback implements IStringResultCallback {
    public final IRefreshFlightCallback callback;

    public RefreshFlightErrorCallback(IRefreshFlightCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The code and message are forwarded unchanged.
        this.callback.onFailed(errorCode, errorMessage);
    }
}
