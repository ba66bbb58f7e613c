/*
 * Set-params callback that hands each failure, with its code and reason, and each success straight
 * to the wrapped callback, unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetParamsCallbackPassthrough implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback delegate;
    public SetParamsCallbackPassthrough(ISetDeviceParamsCallback delegate) { this.delegate = delegate; }
    @Override public final void onFailed(int errorCode, String reason) { delegate.onFailed(errorCode, reason); }
    @Override public final void onSuccess() { delegate.onSuccess(); }
}
