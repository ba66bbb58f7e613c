/*
 * Counts down a request shared with other per-device callbacks. When this failure is the last
 * outstanding one, it finishes the combined result and emits it through the RxJava emitter.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.utils.GsonUtil;

import io.reactivex.ObservableEmitter;

import java.util.HashMap;

// aggregates multiple device iots responses
public final class CamerasIotsAggregator implements FailureCallback {
    public final HashMap resultMap;
    /**
     * successFlags and pendingCount are one-element arrays, so every callback in the batch reads
     * and writes the same flag and counter.
     */
    public final boolean[] successFlags;
    public final int[] pendingCount;
    public final RequestResult result;
    public final ObservableEmitter emitter;

    public CamerasIotsAggregator(HashMap resultMap, CameraIotsInfo info, boolean[] flags,
                          int[] count, RequestResult result, ObservableEmitter emitter) {
        this.resultMap = resultMap;
        this.successFlags = flags;
        this.pendingCount = count;
        this.result = result;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(String msg) {
        pendingCount[0]--;
        if (pendingCount[0] == 0) {
            // If any earlier device succeeded, the batch counts as a success with code 1001 and
            // the JSON of all collected entries; otherwise it fails with -1 and this failure's
            // message.
            if (successFlags[0]) {
                result.setSuccess(true);
                result.setResultCode(1001);
                result.setResult(GsonUtil.toJson(resultMap));
            } else {
                result.setSuccess(false);
                result.setResultCode(-1);
                result.setErrorMsg(msg);
            }
            emitter.onNext(result);
        }
    }
}
