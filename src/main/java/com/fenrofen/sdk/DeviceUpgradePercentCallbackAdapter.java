/*
 * Passes a single upgrade percentage, or a failure code and message, straight through to the
 * wrapped callback. The percentage's range is not checked and neither value is altered.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;

/** Wraps IDeviceUpgradePercentCallback. */
public final class DeviceUpgradePercentCallbackAdapter implements IDeviceUpgradePercentCallback {
    public final IDeviceUpgradePercentCallback callback;

    public DeviceUpgradePercentCallbackAdapter(IDeviceUpgradePercentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(int percent) {
        callback.onSuccess(percent);
    }
}
