/*
 * Receives a batch IoT info result and pushes the subscriber's device into an RxJava emitter, so
 * the stream gets an item whether the batch call succeeds or fails.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IBatchIotInfoCallback;
import com.fenrofen.sdk.utils.JsonUtil;

import io.reactivex.ObservableEmitter;

import java.util.List;

public final class BatchIotEmitter implements IBatchIotInfoCallback {
    public final DeviceNvrListSubscriber subscriber;
    public final ObservableEmitter emitter;

    public BatchIotEmitter(DeviceNvrListSubscriber subscriber, ObservableEmitter observableEmitter) {
        this.subscriber = subscriber;
        this.emitter = observableEmitter;
    }

    @Override // com.fenrofen.sdk.callback.IBatchIotInfoCallback
    public final void onError(int code, String msg) {
        // The error code and message are dropped; emitting the device instead of calling
        // emitter.onError keeps the stream from terminating.
        this.emitter.onNext(this.subscriber.device);
    }

    @Override // com.fenrofen.sdk.callback.IBatchIotInfoCallback
    public final void onSuccess(List list) {
        // Channel matching runs before the device is emitted, so any effect it has is in place
        // when downstream receives the item.
        JsonUtil.matchNvrChannel(list);
        this.emitter.onNext(this.subscriber.device);
    }
}
