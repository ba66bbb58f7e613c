/*
 * Relays format progress and failure to a wrapped ISDCardFormatPercentCallback. Each percent value
 * is forwarded as received, with no range check or deduplication, so repeated or out-of-order
 * values reach the caller unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;

// Forwards every call to the wrapped callback
public final class SDCardFormatPercentForwarder implements ISDCardFormatPercentCallback {
    public final ISDCardFormatPercentCallback callback;

    public SDCardFormatPercentForwarder(ISDCardFormatPercentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int percent) {
        callback.onSuccess(percent);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
