/*
 * Routes a message-only failure with code -1 straight to the inner callback of
 * SetCoverDetEnableCallback, calling its callback field directly rather than going through
 * source.onError.
 */
package com.fenrofen.sdk;

public final class CoverDetEnableFailureForwarder implements FailureCallback {
    public final SetCoverDetEnableCallback source;

    public CoverDetEnableFailureForwarder(SetCoverDetEnableCallback source) {
        this.source = source;
    }

    @Override
    public void onFailure(String msg) {
        source.callback.onFailed(-1, msg);
    }
}
