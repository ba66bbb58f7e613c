/*
 * Reports a polygon-setting failure to the owner's callback with code -1, because FailureCallback
 * supplies only a message.
 */
package com.fenrofen.sdk;

/** Forwarder: polygon set error. */
public final class ErrorForwarderE implements FailureCallback {
    public final PolygonStfCallback owner;

    public ErrorForwarderE(PolygonStfCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String errorMsg) {
        owner.callback.onFailed(-1, errorMsg);
    }
}
