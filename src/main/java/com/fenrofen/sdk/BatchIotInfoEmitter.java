package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IBatchIotInfoCallback;
import com.fenrofen.sdk.utils.JsonUtil;

import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * Emits the subscriber's list to the emitter once the batch IoT-info
 * request finishes, whether it succeeded or failed. On success the
 * result is first matched against the NVR channels.
 */
public final class BatchIotInfoEmitter implements IBatchIotInfoCallback {

    public final NvrListSubscriber task;
    public final ObservableEmitter emitter;

    public BatchIotInfoEmitter(NvrListSubscriber task, ObservableEmitter emitter) {
        this.task = task;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List list) {
        // Matching runs before emitting, so subscribers see the channel data already matched.
        JsonUtil.matchNvrChannel(list);
        emitter.onNext(task.filterList);
    }

    @Override
    public void onError(int code, String msg) {
        // The error code and message are dropped here. Downstream code cannot tell a failure from
        // a success.
        emitter.onNext(task.filterList);
    }
}
