package com.fenrofen.sdk;

/**
 * Reports failures to the request's callback with code -1, since no numeric code is available.
 */
public final class NightEyeStrongFailureForwarder implements FailureCallback {
    public final NightEyeStrongCallback request;

    public NightEyeStrongFailureForwarder(NightEyeStrongCallback nightEyeStrongCallback) {
        this.request = nightEyeStrongCallback;
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.request.cb.onFailed(-1, errorMsg);
    }
}
