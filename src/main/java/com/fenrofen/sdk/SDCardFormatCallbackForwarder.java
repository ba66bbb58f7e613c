/*
 * Passes SD card format outcomes straight through to another ISDCardFormatCallback. It adds no
 * state or transformation, so the error code and message reach the wrapped callback untouched.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatCallback;

// Forwards every call to the wrapped callback
public final class SDCardFormatCallbackForwarder implements ISDCardFormatCallback {
    public final ISDCardFormatCallback callback;

    public SDCardFormatCallbackForwarder(ISDCardFormatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }
}
