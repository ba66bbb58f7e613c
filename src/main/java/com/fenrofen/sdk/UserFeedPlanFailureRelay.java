/*
 * Forwards a message-only failure to the callback of a UserFeedPlanCallback, as onFailed with code
 * -1 and the message unchanged.
 */
package com.fenrofen.sdk;

public final class UserFeedPlanFailureRelay implements FailureCallback {
    public final UserFeedPlanCallback feedPlanCallback;

    public UserFeedPlanFailureRelay(UserFeedPlanCallback userFeedPlanCallback) {
        this.feedPlanCallback = userFeedPlanCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.feedPlanCallback.callback.onFailed(-1, msg);
    }
}
