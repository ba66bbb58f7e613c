/*
 * Reports a message-only failure through the callback stored in a GetParkingLineDrawCallback,
 * calling onFailed with code -1 and the message unchanged.
 */
package com.fenrofen.sdk;

public final class ParkingLineDrawFailureRelay implements FailureCallback {
    public final GetParkingLineDrawCallback parkingLineDrawCallback;

    public ParkingLineDrawFailureRelay(GetParkingLineDrawCallback getParkingLineDrawCallback) {
        this.parkingLineDrawCallback = getParkingLineDrawCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.parkingLineDrawCallback.callback.onFailed(-1, msg);
    }
}
