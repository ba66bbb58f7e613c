package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.WatchPosition;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Stores the new watch slot position into the holder's device params
 * (if present) and forwards the result to the consumer callback.
 */
public final class WatchSlotCallback implements IStringResultCallback {

    public final FenrofenUser holder;
    public final WatchPosition position;
    public final ISetDeviceParamsCallback callback;

    public WatchSlotCallback(FenrofenUser holder,
                       WatchPosition position,
                       ISetDeviceParamsCallback callback) {
        this.holder = holder;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // With no cached params, the write is skipped, but success is still reported.
        if (holder.mDeviceParams != null) {
            holder.mDeviceParams.setWatchSlot(position);
        }
        // Notified after caching, so consumers read the new slot.
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Server error code and message pass through, and the cached slot is unchanged.
        callback.onFailed(errorCode, errorMsg);
    }
}
