package com.fenrofen.sdk;

/** Sends a failure message to the wireless-chime volume callback with the fixed code -1. */
public final class VolumeErrorForwarder implements FailureCallback {
    public final WirelessChimeVolumeResultCallback target;
    public VolumeErrorForwarder(WirelessChimeVolumeResultCallback target) { this.target = target; }
    @Override public final void onFailure(String errorMessage) { target.callback.onFailed(-1, errorMessage); }
}
