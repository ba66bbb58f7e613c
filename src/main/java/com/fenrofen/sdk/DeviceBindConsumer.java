package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.utils.SdkCacheUtil;

import io.reactivex.functions.Consumer;

/**
 * Handles a device request result; when NVRs are cached the device is passed to the manager first.
 */
public final class DeviceBindConsumer implements Consumer<RequestResult> {

    public final CloudRecordManager binder;
    public final DevListCallbackWrapper callback;

    public DeviceBindConsumer(CloudRecordManager binder, DevListCallbackWrapper callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void accept(RequestResult result) {
        // Errors go through the wrapper's inner callback directly, so a failed result never
        // touches the cached device or the subscription.
        if (result.isSuccess()) {
            // NVRs are cached: let the manager handle the device
            if (SdkCacheUtil.getInstance().getNvrList().size() > 0) {
                binder.handleNvrDevice(result.getFenrofenDevice(), this.callback);
            } else {
                callback.onSuccess(result.getFenrofenDevice());
            }
        } else {
            callback.callback.onError(result.getResultCode(), result.getErrorMsg());
        }
    }
}
