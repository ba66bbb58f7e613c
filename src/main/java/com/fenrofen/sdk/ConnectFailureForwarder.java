/*
 * Turns a plain failure message into a failed result on the handler's callback, always with code
 * -1.
 */
package com.fenrofen.sdk;

public final class ConnectFailureForwarder implements FailureCallback {
    public final PhotoRatioParamCallback handler;

    public ConnectFailureForwarder(PhotoRatioParamCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(String errorMsg) {
        handler.callback.onFailed(-1, errorMsg);
    }
}
