package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Connection listener for setRelayEnable command.
 * On failure, reports an error (code 102). On success, proceeds to the relay enable implementation.
 */
public final class RelayEnableListener implements FenrofenDeviceListener {

    /**
     * Holds the relay index until the connection is ready, then runs the relay command.
     */
    public final FenrofenDeviceController controller;
    public final int index;
    public final ISetDeviceParamsCallback cb;

    public RelayEnableListener(FenrofenDeviceController controller, int index, ISetDeviceParamsCallback cb) {
        this.controller = controller;
        this.index = index;
        this.cb = cb;
    }

    @Override
    public void onFailed(String errorMsg) {
        // Code 102 marks a connection failure; the relay command is never sent in that case.
        cb.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        // The same index and callback go to setRelayEnableImpl, which reports the final result.
        controller.setRelayEnableImpl(index, cb);
    }

}
