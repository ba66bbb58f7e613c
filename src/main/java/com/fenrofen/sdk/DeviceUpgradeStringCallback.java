/*
 * Adapts a string-result reply to an upgrade callback: onError becomes onFailed with the same code
 * and message, and success calls onSuccess without the result string.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class DeviceUpgradeStringCallback implements IStringResultCallback {
    public final IDeviceUpgradeCallback callback;

    public DeviceUpgradeStringCallback(IDeviceUpgradeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        this.callback.onSuccess();
    }
}
