package com.fenrofen.sdk;

/**
 * Forwards failure messages to the request's callback, always with code -1.
 */
public final class UserRgbLightFailureForwarder implements FailureCallback {
    public final UserRgbLightCallback request;

    public UserRgbLightFailureForwarder(UserRgbLightCallback userRgbLightCallback) {
        this.request = userRgbLightCallback;
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.request.callback.onFailed(-1, errorMsg);
    }
}
