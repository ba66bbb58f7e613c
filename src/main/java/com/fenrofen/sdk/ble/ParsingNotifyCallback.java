/*
 * Sits between BLE notifications and a caller's callback: raw bytes go through the holder's frame
 * parser, and only complete messages reach the wrapped callback. The result of notify setup is
 * reported through emitter, which must be assigned before notifications are turned on. On success
 * the stream emits token once and completes; on failure it errors with the exception's
 * description.
 */
package com.fenrofen.sdk.ble;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;

import io.reactivex.ObservableEmitter;

//message->parser->realMsg
public final class ParsingNotifyCallback extends BleNotifyCallback {
    public final Object token;
    public final BleParserHolder parser;

    public final BleNotifyCallback callback;
    public ObservableEmitter emitter;

    public ParsingNotifyCallback(BleParserHolder parser, BleNotifyCallback callback) {
        // A fresh Object for each instance, emitted as the success value.
        this.token = new Object();
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public final void onCharacteristicChanged(byte[] data) {
        // The parser returns null for middle segments and unparsed pieces, so the wrapped callback
        // sees only whole messages.
        data = parser.parser.parseData(data, true);
        if (data != null) {
            this.callback.onCharacteristicChanged(data);
        }
    }

    @Override
    public final void onNotifySuccess() {
        if (!emitter.isDisposed()) {
            emitter.onNext(token);
            emitter.onComplete();
        }
    }

    @Override
    public final void onNotifyFailure(BleException exception) {
        if (!emitter.isDisposed()) {
            emitter.onError(new Throwable(exception.getDescription()));
            emitter.onComplete();
        }
    }
}
