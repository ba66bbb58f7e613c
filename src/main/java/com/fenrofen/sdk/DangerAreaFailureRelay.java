package com.fenrofen.sdk;

/** P2P failure relay; delivers a generic {@code -1} code. */
public final class DangerAreaFailureRelay implements FailureCallback {
    public final DangerAreaSwitchCallback owner;

    public DangerAreaFailureRelay(DangerAreaSwitchCallback owner) { this.owner = owner; }

    /**
     * Failures arrive as text only and reach the owner's callback with -1.
     */
    @Override
    public final void onFailure(String errorMsg) { owner.callback.onFailed(-1, errorMsg); }
}
