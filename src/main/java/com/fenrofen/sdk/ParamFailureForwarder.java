/*
 * Routes a failure notice to the ISetDeviceParamsCallback held by a SetSdMaxDaysCallback, as
 * onFailed with code -1 and the given message.
 */
package com.fenrofen.sdk;

public final class ParamFailureForwarder implements FailureCallback {
    public final SetSdMaxDaysCallback request;

    public ParamFailureForwarder(SetSdMaxDaysCallback setSdMaxDaysCallback) {
        this.request = setSdMaxDaysCallback;
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.request.callback.onFailed(-1, errorMsg);
    }
}
