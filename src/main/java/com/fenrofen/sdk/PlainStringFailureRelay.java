/*
 * Adapts a failure that carries only a message into the code-and-message error of a string-result
 * callback, so a P2P failure path can end at a string-result caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/** P2P failure relay; delivers a generic {@code -1} code. */
public final class PlainStringFailureRelay implements FailureCallback {
    public final IStringResultCallback callback;

    public PlainStringFailureRelay(IStringResultCallback callback) { this.callback = callback; }

    @Override
    public final void onFailure(String errorMsg) { callback.onError(-1, errorMsg); }
}
