package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Stores the new patrol-time list into the holder's device params
 * (if present) and forwards the result to the consumer callback.
 */
public final class PatrolTimeCallback implements IStringResultCallback {

    public final FenrofenUser holder;
    public final String patrolList;
    public final ISetDeviceParamsCallback callback;

    public PatrolTimeCallback(FenrofenUser holder,
                       String patrolList,
                       ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.patrolList = patrolList;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // With no cached params, the write is skipped, but the consumer still gets success.
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setPatrolTimeList(patrolList);
        }
        // Notified after the cache write, so readers see the new list right away.
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Error code and message pass through, and the cached list is unchanged.
        callback.onFailed(errorCode, errorMsg);
    }
}
