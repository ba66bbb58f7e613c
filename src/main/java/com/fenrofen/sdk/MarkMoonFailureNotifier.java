/*
 * Forwards a failure message to the mark-moon callback's inner callback as a failed result with
 * the fixed code -1.
 */
package com.fenrofen.sdk;

public final class MarkMoonFailureNotifier implements FailureCallback {

    public final MarkMoonCallback markMoonCallback;

    public MarkMoonFailureNotifier(MarkMoonCallback markMoonCallback) {
        this.markMoonCallback = markMoonCallback;
    }

    @Override
    public void onFailure(String msg) {
        markMoonCallback.callback.onFailed(-1, msg);
    }
}
