/*
 * Tracks a string-result request that sets the timing record. Success stores the requested value
 * in the user's cached DeviceParams and then reports success, without reading the result string.
 * Errors reach the wrapped callback unchanged and do not touch the cache.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Updates the timing record in DeviceParams on success. */
public final class TimingRecordCallback implements IStringResultCallback {
    public final FenrofenUser    user;
    public final String       timingRecord;
    public final ISetDeviceParamsCallback callback;

    public TimingRecordCallback(FenrofenUser user, String timingRecord, ISetDeviceParamsCallback callback) {
        this.user         = user;
        this.timingRecord = timingRecord;
        this.callback     = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        // A missing DeviceParams only skips the store; the wrapped callback is still told of
        // success.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setTimingRecord(timingRecord);
        }
        callback.onSuccess();
    }
}
