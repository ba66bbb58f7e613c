/*
 * Passes a failure message to the callback inside the wrapped PetDogAlarmCallback, always with
 * error code -1.
 */
package com.fenrofen.sdk;

public final class StreamFailureForwarder implements FailureCallback {
    public final PetDogAlarmCallback target;
    public StreamFailureForwarder(PetDogAlarmCallback target) { this.target = target; }
    @Override public final void onFailure(String errorMessage) { target.callback.onFailed(-1, errorMessage); }
}
