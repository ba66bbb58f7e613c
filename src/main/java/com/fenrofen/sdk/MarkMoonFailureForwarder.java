package com.fenrofen.sdk;

/**
 * Turns a bare failure into the request callback's onFailed with the fixed code -1.
 */
public final class MarkMoonFailureForwarder implements FailureCallback {
    public final MarkMoonCallback request;

    public MarkMoonFailureForwarder(MarkMoonCallback paramsRequestCallback) {
        this.request = paramsRequestCallback;
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.request.callback.onFailed(-1, errorMsg);
    }
}
