/*
 * Turns one BLE write result into a one-item stream: success emits the written bytes and
 * completes, and failure errors with the exception's description. emitter must be assigned before
 * the write reports back.
 */
package com.fenrofen.sdk.ble;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import io.reactivex.ObservableEmitter;

public final class WriteCallbackEmitter extends BleWriteCallback {
    public ObservableEmitter emitter;

    @Override
    public final void onWriteSuccess(int current, int total, byte[] justWrite) {
        // Skips emitting once the subscriber has disposed the stream.
        if (!emitter.isDisposed()) {
            emitter.onNext(justWrite);
            emitter.onComplete();
        }
    }

    @Override
    public final void onWriteFailure(BleException exception) {
        if (!emitter.isDisposed()) {
            emitter.onError(new Throwable(exception.getDescription()));
            emitter.onComplete();
        }
    }
}
