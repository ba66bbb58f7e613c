/*
 * Forwards a failure message to the holder's callback as onFailed with code -1, leaving the
 * message as received.
 */
package com.fenrofen.sdk;

public final class PbFailureForwarder implements FailureCallback {
    public final FullColorModeStringCallback holder;

    public PbFailureForwarder(FullColorModeStringCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(String msg) {
        this.holder.callback.onFailed(-1, msg);
    }
}
