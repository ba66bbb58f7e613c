package com.fenrofen.sdk;

/** Sends a failure message to the PIR detection callback's caller with the fixed code -1. */
public final class PirDetectionErrorListener implements FailureCallback {
    public final PirDetParamsCallback target;
    public PirDetectionErrorListener(PirDetParamsCallback target) { this.target = target; }
    @Override public final void onFailure(String errorMessage) { target.callback.onFailed(-1, errorMessage); }
}
