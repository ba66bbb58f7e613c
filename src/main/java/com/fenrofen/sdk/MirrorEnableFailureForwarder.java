/*
 * Sends a message-only failure to the callback inside the given MirrorEnableCallback as onFailed
 * with the fixed code -1.
 */
package com.fenrofen.sdk;

public final class MirrorEnableFailureForwarder implements FailureCallback {
    public final MirrorEnableCallback source;

    public MirrorEnableFailureForwarder(MirrorEnableCallback source) {
        this.source = source;
    }

    @Override
    public void onFailure(String msg) {
        source.callback.onFailed(-1, msg);
    }
}
