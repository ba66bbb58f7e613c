package com.fenrofen.sdk;

/**
 * Turns a bare failure message into the request's callback failure with code -1.
 */
public final class ParamsRequestFailureForwarder implements FailureCallback {
    public final ParamsRequest request;

    public ParamsRequestFailureForwarder(ParamsRequest paramsRequest) {
        this.request = paramsRequest;
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.request.callback.onFailed(-1, errorMsg);
    }
}
