/*
 * Reports a code-less failure message to the FlightSirenStringCallback parent's callback as
 * onFailed, always using code -1.
 */
package com.fenrofen.sdk;

public final class ProgressErrorForwarder implements FailureCallback {
    public final FlightSirenStringCallback parent;

    public ProgressErrorForwarder(FlightSirenStringCallback flightSirenStringCallback) {
        this.parent = flightSirenStringCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.parent.callback.onFailed(-1, msg);
    }
}
