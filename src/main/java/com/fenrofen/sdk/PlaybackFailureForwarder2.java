package com.fenrofen.sdk;

/**
 * Turns a bare failure into the request callback's onFailed with the fixed code -1.
 */
public final class PlaybackFailureForwarder2 implements FailureCallback {
    public final MarkMoonCallback request;

    public PlaybackFailureForwarder2(MarkMoonCallback paramsRequestCallback) {
        this.request = paramsRequestCallback;
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.request.callback.onFailed(-1, errorMsg);
    }
}
