/*
 * Adapts a text-only failure into a string-result error, so a P2P failure can finish a
 * string-result request. Success is not handled here.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/** P2P failure relay; delivers a generic {@code -1} code. */
public final class StringErrorRelay implements FailureCallback {
    public final IStringResultCallback callback;

    public StringErrorRelay(IStringResultCallback callback) { this.callback = callback; }

    @Override
    public final void onFailure(String errorMsg) { callback.onError(-1, errorMsg); }
}
