/*
 * Adapts an op callback to a notify callback: success becomes onNotifySuccess, and failure wraps
 * the message in an OtherException, dropping the numeric code.
 */
package com.fenrofen.sdk.ble;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.OtherException;

//op callback to notify callback
public final class OpToNotifyAdapter implements FenrofenBleOpCallback {
    public final BleNotifyCallback notifyCallback;

    public OpToNotifyAdapter(BleNotifyCallback notifyCallback) {
        this.notifyCallback = notifyCallback;
    }

    @Override
    public final void onSuccess() {
        notifyCallback.onNotifySuccess();
    }

    @Override
    public final void onFail(int code, String msg) {
        notifyCallback.onNotifyFailure(new OtherException(msg));
    }
}
