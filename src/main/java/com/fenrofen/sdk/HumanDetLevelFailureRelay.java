/*
 * Sends a message-only failure to the callback held by a SetHumanDetLevelCallback, as onFailed
 * with code -1 and the original message.
 */
package com.fenrofen.sdk;

public final class HumanDetLevelFailureRelay implements FailureCallback {
    public final SetHumanDetLevelCallback humanDetLevelCallback;

    public HumanDetLevelFailureRelay(SetHumanDetLevelCallback setHumanDetLevelCallback) {
        this.humanDetLevelCallback = setHumanDetLevelCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.humanDetLevelCallback.callback.onFailed(-1, msg);
    }
}
