/*
 * Continues an all-parts upgrade percent query after a preceding device step. On success, it calls
 * the controller's getDeviceUpgradeAllPercentImpl with the same callback, so the final result
 * comes from that call. On failure, it reports the message with code 102.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class DeviceUpgradeAllPercentListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;
    public final IDeviceUpgradeAllPercentCallback callback;

    public DeviceUpgradeAllPercentListener(FenrofenDeviceController controller, IDeviceUpgradeAllPercentCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String errorMsg) {
        // The fixed code 102 is used here as in the other FenrofenDeviceListener adapters, while
        // the P2P player listeners report -1.
        callback.onFailed(102, errorMsg);
    }

    @Override
    public final void onSuccess(String successMsg) {
        controller.getDeviceUpgradeAllPercentImpl(callback);
    }
}
