package com.fenrofen.sdk;

/**
 * Relays the P2P failure callback to the supplied set-params callback with
 * the generic error code {@code -1}.
 */
public final class SetParamsFailureRelay implements FailureCallback {
    public final SetParamsForwardCallback delegate;

    public SetParamsFailureRelay(SetParamsForwardCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onFailure(String description) {
        // The P2P layer gives no numeric code, so -1 stands in for any failure.
        delegate.callback.onFailed(-1, description);
    }
}
