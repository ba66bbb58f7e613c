/*
 * Adapts a bare failure message into an IPropertyCallback error, always using code -1 because
 * FailureCallback supplies no code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IPropertyCallback;

public final class PropertyErrorHandler implements FailureCallback {
    public final IPropertyCallback callback; 

    public PropertyErrorHandler(IPropertyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(String msg) {
        callback.onError(-1, msg);
    }
}
