package com.fenrofen.sdk;

import io.reactivex.ObservableEmitter;

/**
 * Failure side of a batch that shares its counter and flag arrays with the success callbacks, so
 * all members count toward one emission.
 */
public final class CountdownFailureHandler implements FailureCallback {
    public final int[] remaining;
    public final boolean[] allSucceeded;
    public final ObservableEmitter emitter;

    public CountdownFailureHandler(CloudRecordManager cloudRecordManager, int[] remainingCount, boolean[] succeeded, ObservableEmitter observableEmitter) {
        this.remaining = remainingCount;
        this.allSucceeded = succeeded;
        this.emitter = observableEmitter;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        // Mark the batch as failed and emit false once the last pending request has finished
        this.allSucceeded[0] = false;
        // Only the callback that brings the count to 0 emits; any failure makes the result false.
        if (--this.remaining[0] == 0) {
            this.emitter.onNext(Boolean.FALSE);
        }
    }
}
