package com.fenrofen.sdk;

public final class AntiJammingFailureForwarder implements FailureCallback {
    public final AntiJammingCallback handler;

    public AntiJammingFailureForwarder(AntiJammingCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(String errorMsg) {
        // Failures always reach the handler's callback as -1.
        handler.callback.onFailed(-1, errorMsg);
    }
}
