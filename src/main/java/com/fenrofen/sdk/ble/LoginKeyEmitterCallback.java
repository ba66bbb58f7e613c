/*
 * Bridges a BLE request callback to an Rx emitter. A success completes the stream without emitting
 * any value. A failure signals an error whose message starts with "get_login_key:". Both are
 * ignored once the emitter is disposed.
 */
package com.fenrofen.sdk.ble;

import io.reactivex.ObservableEmitter;

public final class LoginKeyEmitterCallback implements FenrofenBleRequestCallback {
    public final ObservableEmitter emitter;

    public LoginKeyEmitterCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String res) {
        if (emitter.isDisposed()) {
            return;
        }

        emitter.onComplete();
    }

    @Override
    public void onFail(int code, String msg) {
        if (emitter.isDisposed()) {
            return;
        }

        emitter.onError(new Exception("get_login_key:" + msg));
        emitter.onComplete();
    }
}
