package com.fenrofen.sdk;

/**
 * P2P failure relay: emits {@code callback.onFailed(-1, errorMsg)}
 * using the outer {@link AntiflickerCallback#callback}.
 */
public final class AntiflickerFailureRelay implements FailureCallback {
    public final AntiflickerCallback owner;

    public AntiflickerFailureRelay(AntiflickerCallback owner) { this.owner = owner; }

    /**
     * The owner's callback receives -1 and the P2P error text.
     */
    @Override
    public final void onFailure(String errorMsg) { owner.callback.onFailed(-1, errorMsg); }
}
