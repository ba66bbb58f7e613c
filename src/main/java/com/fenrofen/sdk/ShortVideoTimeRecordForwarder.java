/*
 * Passes every cloud short-video time-record result to the wrapped callback unchanged, giving the
 * caller a separate wrapper instance with the same behavior.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ICloudShortVideoTimeRecordCallback;

import java.util.ArrayList;

/** Forwarder: forwards cloud short-video time record. */
public final class ShortVideoTimeRecordForwarder implements ICloudShortVideoTimeRecordCallback {
    public final ICloudShortVideoTimeRecordCallback callback;

    public ShortVideoTimeRecordForwarder(ICloudShortVideoTimeRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onError(code, msg);
    }

    @Override
    public void onSuccess(long endTime, long startTime, String startTimeStr, String endTimeStr,
                          ArrayList typeDataList, ArrayList dateDataList) {
        // Arguments keep their order, endTime before startTime, and both lists are passed as the
        // same references.
        callback.onSuccess(endTime, startTime, startTimeStr, endTimeStr, typeDataList, dateDataList);
    }
}
