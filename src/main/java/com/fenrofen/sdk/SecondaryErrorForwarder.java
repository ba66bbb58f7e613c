/*
 * Routes a message-only failure to the callback held by the given AlarmModeParamCallback as
 * onFailed with code -1.
 */
package com.fenrofen.sdk;

public final class SecondaryErrorForwarder implements FailureCallback {

    public final AlarmModeParamCallback source;

    public SecondaryErrorForwarder(AlarmModeParamCallback source) {
        this.source = source;
    }

    @Override
    public final void onFailure(String errorMsg) {
        source.callback.onFailed(-1, errorMsg);
    }
}
