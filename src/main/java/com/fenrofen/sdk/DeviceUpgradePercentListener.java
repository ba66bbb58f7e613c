/*
 * Gates the upgrade progress query on a preceding device step. Success triggers
 * getDeviceUpgradePercentImpl on the controller with the same callback. Failure goes straight to
 * the callback as code 102, and no query is made.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class DeviceUpgradePercentListener implements FenrofenDeviceListener {

    public final FenrofenDeviceController controller;

    public final IDeviceUpgradePercentCallback callback;

    public DeviceUpgradePercentListener(FenrofenDeviceController controller, IDeviceUpgradePercentCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMsg) {
        this.callback.onFailed(102, errorMsg);
    }

    @Override
    public void onSuccess(String successMsg) {
        this.controller.getDeviceUpgradePercentImpl(this.callback);
    }
}
