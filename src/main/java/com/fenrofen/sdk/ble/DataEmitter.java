/*
 * Callback that passes received bytes to an RxJava emitter for handling.
 */
package com.fenrofen.sdk.ble;

import io.reactivex.ObservableEmitter;

public interface DataEmitter {
    //数据处理
    void emitData(ObservableEmitter emitter, byte[] data);
}
