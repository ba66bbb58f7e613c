/*
 * Per-request callback for a batch of camera IoT requests, whose results are folded into a single
 * Boolean on an RxJava emitter. Each callback in the batch shares the same one-element counter and
 * flag arrays, so every completion decrements the common count and any error clears the common
 * flag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.Logger;

import io.reactivex.ObservableEmitter;

public final class MultiCameraIotCallback implements IStringResultCallback {
    public final CloudRecordManager manager;
    public final int[] remaining;
    public final boolean[] allSucceeded;
    public final ObservableEmitter emitter;

    public MultiCameraIotCallback(CloudRecordManager cloudRecordManager, int[] remainingCount, boolean[] succeeded, ObservableEmitter observableEmitter) {
        this.manager = cloudRecordManager;
        this.remaining = remainingCount;
        this.allSucceeded = succeeded;
        this.emitter = observableEmitter;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        Logger.i("UserRequestManager", "--->setCamerasIots--Fenrofen: " + result);
        // Emit the overall result once the last pending request has finished
        if (--this.remaining[0] == 0) {
            // The last completion emits TRUE only if no request in the batch cleared the flag.
            if (this.allSucceeded[0]) {
                this.emitter.onNext(Boolean.TRUE);
                return;
            }
            this.emitter.onNext(Boolean.FALSE);
        }
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        // For example, with a count of 3, one error and two successes leave the flag false, so
        // whichever reply arrives third emits FALSE.
        this.allSucceeded[0] = false;
        if (--this.remaining[0] == 0) {
            this.emitter.onNext(Boolean.FALSE);
        }
    }
}
