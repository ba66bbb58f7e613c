/*
 * Routes a failure message to the callback held by the given PolygonPrivacyCallback, always with
 * error code -1.
 */
package com.fenrofen.sdk;

public final class SetupFailureRelay implements FailureCallback {
    public final PolygonPrivacyCallback holder;

    public SetupFailureRelay(PolygonPrivacyCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String msg) {
        holder.callback.onFailed(-1, msg);
    }
}
