/*
 * Bridges a string-result call to a PtzLinkageCallback. The reply goes to that object's onSuccess,
 * while errors go directly to its callback field with the original code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PtzLinkageStringCallback implements IStringResultCallback {
    public final PtzLinkageCallback linkageCallback;

    public PtzLinkageStringCallback(PtzLinkageCallback linkageCallback) {
        this.linkageCallback = linkageCallback;
    }

    @Override
    public void onSuccess(String result) {
        this.linkageCallback.onSuccess(result);
    }

    @Override
    public void onError(int code, String error) {
        this.linkageCallback.callback.onFailed(code, error);
    }
}
