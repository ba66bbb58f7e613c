/*
 * Routes a message-only failure to the callback held by the given LogEnableCallback as onFailed
 * with code -1.
 */
package com.fenrofen.sdk;

public final class DbErrorForwarder implements FailureCallback {

    public final LogEnableCallback source;

    public DbErrorForwarder(LogEnableCallback source) {
        this.source = source;
    }

    @Override
    public final void onFailure(String errorMsg) {
        // The callback field is read when the failure arrives, not when this forwarder is built.
        source.callback.onFailed(-1, errorMsg);
    }
}
