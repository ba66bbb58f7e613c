package com.fenrofen.sdk;

/**
 * Forwards failures to the owner's callback with code -1.
 */
public final class OnvifIpConfigErrorForwarder implements FailureCallback {

    public final OnvifIpConfigCallback owner;

    public OnvifIpConfigErrorForwarder(OnvifIpConfigCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String errorMsg) {
        // The forwarder receives only text, so the code is always -1.
        owner.callback.onFailed(-1, errorMsg);
    }
}
