/*
 * Passes upgrade-progress results straight through to the wrapped callback. A failure keeps its
 * code and message, and a success hands on the three percentage values in the order they arrived,
 * without checking or changing them.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;

/** Wraps IDeviceUpgradeAllPercentCallback. */
public final class DeviceUpgradeAllPercentCallbackAdapter implements IDeviceUpgradeAllPercentCallback {
    public final IDeviceUpgradeAllPercentCallback callback;

    public DeviceUpgradeAllPercentCallbackAdapter(IDeviceUpgradeAllPercentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(int percent1, int percent2, int percent3) {
        callback.onSuccess(percent1, percent2, percent3);
    }
}
