/*
 * RxJava consumer that ignores the emitted value and reports notify success through the adapter's
 * wrapped callback.
 */
package com.fenrofen.sdk.ble;

import io.reactivex.functions.Consumer;

public final class SuccessConsumer implements Consumer {
    public final OpToNotifyAdapter adapter;

    public SuccessConsumer(OpToNotifyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object o) {
        adapter.notifyCallback.onNotifySuccess();
    }
}
