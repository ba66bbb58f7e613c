/*
 * RxJava consumer that reports an error as a notify failure on the adapter's wrapped callback,
 * wrapping the Throwable's message in an OtherException; the value passed in must be a Throwable.
 */
package com.fenrofen.sdk.ble;

import com.clj.fastble.exception.OtherException;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final OpToNotifyAdapter adapter;

    public ErrorConsumer(OpToNotifyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object o) {
        Throwable err = (Throwable) o;
        adapter.notifyCallback.onNotifyFailure(new OtherException(err.getMessage()));
    }
}
