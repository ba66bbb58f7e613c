/*
 * Makes the double PIR status change wait on an earlier step. Success runs the controller's
 * implementation with both status values, and failure goes straight to the caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * FenrofenDeviceListener callback: on success, apply the double PIR status through the controller.
 */
public final class DoublePirStatusListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int firstStatus;
    public final int secondStatus;
    public final ISetDeviceParamsCallback callback;

    public DoublePirStatusListener(FenrofenDeviceController controller, int firstStatus,
                            int secondStatus, ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.firstStatus = firstStatus;
        this.secondStatus = secondStatus;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMsg) {
        // Every failure here is reported with the fixed code 102 and the raw message, whatever
        // went wrong.
        callback.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        // The success message is dropped. The same callback is handed on, so the caller hears the
        // result from the implementation.
        controller.setDoublePirStatusImpl(firstStatus, secondStatus, callback);
    }
}
