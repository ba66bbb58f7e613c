/*
 * Passes a failure message to the holder's callback as onFailed with error code -1, because the
 * failure carries no code of its own.
 */
package com.fenrofen.sdk;

public final class CmdRequestFailureForwarder implements FailureCallback {
    public final CmdRequestHolder source;

    public CmdRequestFailureForwarder(CmdRequestHolder source) {
        this.source = source;
    }

    @Override
    public void onFailure(String msg) {
        source.callback.onFailed(-1, msg);
    }
}
