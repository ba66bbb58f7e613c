/*
 * Routes notify setup success and failure to opCallback, which must be set before use; failures
 * pass on the BleException code and description.
 */
package com.fenrofen.sdk.ble;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;

public abstract class OpNotifyCallback extends BleNotifyCallback {
    public FenrofenBleOpCallback opCallback;

    @Override
    public final void onNotifySuccess() {
        opCallback.onSuccess();
    }

    @Override
    public final void onNotifyFailure(BleException e) {
        opCallback.onFail(e.getCode(), e.getDescription());
    }
}
