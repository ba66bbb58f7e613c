package com.fenrofen.sdk;

/**
 * Relays a failure to the owner's callback with code -1 and the given message.
 */
public final class HumanTrackFailureRelay implements FailureCallback {

    public final HumanTrackCallback owner;

    public HumanTrackFailureRelay(HumanTrackCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(String msg) {
        // The code is fixed at -1 because FailureCallback supplies only a message.
        owner.callback.onFailed(-1, msg);
    }
}
