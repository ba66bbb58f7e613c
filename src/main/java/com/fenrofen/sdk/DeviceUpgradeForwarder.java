/*
 * Relays both upgrade outcomes to a wrapped upgrade callback with the same code and message,
 * adding no logic of its own, so it can stand wherever an IDeviceUpgradeCallback is expected.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;

public final class DeviceUpgradeForwarder implements IDeviceUpgradeCallback {
    public final IDeviceUpgradeCallback callback;

    public DeviceUpgradeForwarder(IDeviceUpgradeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess();
    }
}
