/*
 * Routes a string-result call back into its DeploymentTimeCallback. Success re-enters the parent's
 * own onSuccess with the result, while errors skip the parent's logic and go straight to its
 * callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ResultRelayCallback implements IStringResultCallback {
    public final DeploymentTimeCallback parent;

    public ResultRelayCallback (DeploymentTimeCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        parent.callback.onFailed(errorCode, errorMessage);
    }

    @Override
    public final void onSuccess(String result) {
        parent.onSuccess(result);
    }
}
