/*
 * Passes a failure message to the callback inside the wrapped SetAovComplementaryDistanceCallback,
 * always with error code -1.
 */
package com.fenrofen.sdk;

public final class ServerFailureForwarder implements FailureCallback {
    public final SetAovComplementaryDistanceCallback target;
    public ServerFailureForwarder(SetAovComplementaryDistanceCallback target) { this.target = target; }
    @Override public final void onFailure(String errorMessage) { target.callback.onFailed(-1, errorMessage); }
}
